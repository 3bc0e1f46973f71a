/*
 * Builds the navigation requests that leave the filters screen for the status, tag, person,
 * created-by and text filter screens. Each private data class pairs one fixed action id with its
 * arguments, and its arguments getter packs them into a Bundle under "key", "title" and, for
 * status, tag and text, "categoryIconRes". Callers reach these classes only through the companion
 * factory functions, which return the NavDirections interface. The Bundle key strings are the
 * names a receiving screen must look up, so renaming one here alone leaves that argument absent
 * there.
 */
package com.valvivik.android.ui.board.filters

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.R

/**
 * The private constructor and lack of instance members mean only the nested types and the
 * companion functions are ever used.
 */
class FiltersFragmentDirections private constructor() {
  private data class ActionFiltersFragmentToFilterStatusFragment(
    val key: String,
    val title: String,
    val categoryIconRes: Int
  ) : NavDirections {
    /**
     * actionId is declared in the body, not the primary constructor, so data-class equality and
     * hashCode compare only key, title and categoryIconRes.
     */
    override val actionId: Int = R.id.action_filtersFragment_to_FilterStatusFragment

    /**
     * A new Bundle is built on every read, so changes made to one returned Bundle never show up in
     * later reads.
     */
    override val arguments: Bundle
      get() = Bundle().apply {
        this.putString("key", this@ActionFiltersFragmentToFilterStatusFragment.key)
        this.putString("title", this@ActionFiltersFragmentToFilterStatusFragment.title)
        this.putInt("categoryIconRes", this@ActionFiltersFragmentToFilterStatusFragment.categoryIconRes)
      }
  }

  private data class ActionFiltersFragmentToFilterTagFragment(
    val key: String,
    val title: String,
    val categoryIconRes: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_filtersFragment_to_FilterTagFragment

    override val arguments: Bundle
      get() = Bundle().apply {
        this.putString("key", this@ActionFiltersFragmentToFilterTagFragment.key)
        this.putString("title", this@ActionFiltersFragmentToFilterTagFragment.title)
        this.putInt("categoryIconRes", this@ActionFiltersFragmentToFilterTagFragment.categoryIconRes)
      }
  }

  /**
   * Unlike the status, tag and text actions, this one and the created-by action carry no
   * categoryIconRes, so their Bundles hold only two entries.
   */
  private data class ActionFiltersFragmentToFilterPersonFragment(
    val key: String,
    val title: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_filtersFragment_to_FilterPersonFragment

    override val arguments: Bundle
      get() = Bundle().apply {
        this.putString("key", this@ActionFiltersFragmentToFilterPersonFragment.key)
        this.putString("title", this@ActionFiltersFragmentToFilterPersonFragment.title)
      }
  }

  private data class ActionFiltersFragmentToCreatedByFragment(
    val key: String,
    val title: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_filtersFragment_to_CreatedByFragment

    override val arguments: Bundle
      get() = Bundle().apply {
        this.putString("key", this@ActionFiltersFragmentToCreatedByFragment.key)
        this.putString("title", this@ActionFiltersFragmentToCreatedByFragment.title)
      }
  }

  private data class ActionFiltersFragmentToFilterTextFragment(
    val key: String,
    val title: String,
    val categoryIconRes: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_filtersFragment_to_FilterTextFragment

    override val arguments: Bundle
      get() = Bundle().apply {
        this.putString("key", this@ActionFiltersFragmentToFilterTextFragment.key)
        this.putString("title", this@ActionFiltersFragmentToFilterTextFragment.title)
        this.putInt("categoryIconRes", this@ActionFiltersFragmentToFilterTextFragment.categoryIconRes)
      }
  }

  /**
   * Each factory forwards its parameters unchanged, in the same order, to the matching private
   * constructor.
   */
  companion object {
    fun actionFiltersFragmentToFilterStatusFragment(
      key: String,
      title: String,
      categoryIconRes: Int
    ): NavDirections = ActionFiltersFragmentToFilterStatusFragment(key, title, categoryIconRes)

    fun actionFiltersFragmentToFilterTagFragment(
      key: String,
      title: String,
      categoryIconRes: Int
    ): NavDirections = ActionFiltersFragmentToFilterTagFragment(key, title, categoryIconRes)

    fun actionFiltersFragmentToFilterPersonFragment(key: String, title: String): NavDirections =
        ActionFiltersFragmentToFilterPersonFragment(key, title)

    fun actionFiltersFragmentToCreatedByFragment(key: String, title: String): NavDirections =
        ActionFiltersFragmentToCreatedByFragment(key, title)

    fun actionFiltersFragmentToFilterTextFragment(
      key: String,
      title: String,
      categoryIconRes: Int
    ): NavDirections = ActionFiltersFragmentToFilterTextFragment(key, title, categoryIconRes)
  }
}
