/*
 * Declares the one hook the dependency container calls to inject a TimelineConfigFragment.
 */
package com.valvivik.android.ui.timeline_attribute.config;

public interface TimelineConfigFragment_GeneratedInjector {
  void injectTimelineConfigFragment(TimelineConfigFragment timelineConfigFragment);
}
