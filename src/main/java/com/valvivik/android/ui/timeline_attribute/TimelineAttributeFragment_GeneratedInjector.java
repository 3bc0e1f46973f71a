/*
 * Declares the method the injector calls to fill in a TimelineAttributeFragment's dependencies.
 */
package com.valvivik.android.ui.timeline_attribute;

public interface TimelineAttributeFragment_GeneratedInjector {
  void injectTimelineAttributeFragment(TimelineAttributeFragment timelineAttributeFragment);
}
