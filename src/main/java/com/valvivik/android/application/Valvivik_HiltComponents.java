/*
 * Declares the app's complete Hilt component tree: one root singleton component and seven
 * subcomponents for the activity-retained, activity, ViewModel, fragment, view, view-with-fragment
 * and service lifetimes. Parent and child are joined by the small builder modules at the end of
 * the class, because a component that installs a builder module can create the child named in it.
 * SingletonC creates ActivityRetainedC and ServiceC, ActivityRetainedC creates ActivityC and
 * ViewModelC, ActivityC creates FragmentC and ViewC, and FragmentC creates ViewWithFragmentC. A
 * child sees every binding of its ancestors, so data-layer singletons are shared by all screens.
 * Android classes are injected through the injector interfaces each component extends. ViewModels
 * are wired through paired key and binds modules split between ActivityRetainedC and ViewModelC.
 */
package com.valvivik.android.application;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.valvivik.android.data.work.FileUploadWorker_HiltModule;
import com.valvivik.android.di.CoroutinesScopesModule;
import com.valvivik.android.di.DatabaseModule;
import com.valvivik.android.di.LocalDataSourceModule;
import com.valvivik.android.di.NetModule;
import com.valvivik.android.firebase.PushNotificationService_GeneratedInjector;
import com.valvivik.android.ui.app_update.ImmediateUpdateActivity_GeneratedInjector;
import com.valvivik.android.ui.app_update.ImmediateUpdateViewModel_HiltModules;
import com.valvivik.android.ui.archive_trash.ArchiveTrashFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.ArchiveTrashViewModel_HiltModules;
import com.valvivik.android.ui.archive_trash.archive.ArchiveFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.archive.ArchiveViewModel_HiltModules;
import com.valvivik.android.ui.archive_trash.filters.ArchiveFiltersFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.filters.ArchiveFiltersViewModel_HiltModules;
import com.valvivik.android.ui.archive_trash.filters.ArchiveTrashFilterViewModel_HiltModules;
import com.valvivik.android.ui.archive_trash.filters.TrashFiltersFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.filters.TrashFiltersViewModel_HiltModules;
import com.valvivik.android.ui.archive_trash.filters.boards_filter.ArchiveBoardFilterViewModel_HiltModules;
import com.valvivik.android.ui.archive_trash.filters.boards_filter.ArchiveBoardsFilterFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.filters.boards_filter.TrashBoardFilterViewModel_HiltModules;
import com.valvivik.android.ui.archive_trash.filters.boards_filter.TrashBoardsFilterFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.filters.person_filter.ArchiveCreatedByFilterFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.filters.person_filter.ArchivePersonFilterTabPeopleFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.filters.person_filter.ArchiveTrashPersonFilterTopViewModel_HiltModules;
import com.valvivik.android.ui.archive_trash.filters.person_filter.TrashCreatedByFilterFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.filters.person_filter.TrashPersonFilterTabPeopleFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.filters.text_filter.ArchiveTrashTextFilterFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.trash.TrashFragment_GeneratedInjector;
import com.valvivik.android.ui.archive_trash.trash.TrashViewModel_HiltModules;
import com.valvivik.android.ui.auth.AuthFragment_GeneratedInjector;
import com.valvivik.android.ui.auth.AuthViewModel_HiltModules;
import com.valvivik.android.ui.board.BoardFragment_GeneratedInjector;
import com.valvivik.android.ui.board.BoardViewModel_HiltModules;
import com.valvivik.android.ui.board.CreateItemDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.board.CreateItemViewModel_HiltModules;
import com.valvivik.android.ui.board.KanbanFragment_GeneratedInjector;
import com.valvivik.android.ui.board.KanbanViewModel_HiltModules;
import com.valvivik.android.ui.board.board_permissions.BoardPermissionsDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.board.board_permissions.BoardPermissionsViewModel_HiltModules;
import com.valvivik.android.ui.board.board_type.BoardTypeDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.board.board_type.BoardTypeViewModel_HiltModules;
import com.valvivik.android.ui.board.fields.FieldOptionsFragment_GeneratedInjector;
import com.valvivik.android.ui.board.fields.FieldOptionsViewModel_HiltModules;
import com.valvivik.android.ui.board.fields.description.FieldDescriptionFragment_GeneratedInjector;
import com.valvivik.android.ui.board.fields.description.FieldDescriptionViewModel_HiltModules;
import com.valvivik.android.ui.board.fields.duplicate.DuplicateFieldFragment_GeneratedInjector;
import com.valvivik.android.ui.board.fields.duplicate.DuplicateFieldViewModel_HiltModules;
import com.valvivik.android.ui.board.fields.rename.RenameFieldFragment_GeneratedInjector;
import com.valvivik.android.ui.board.fields.rename.RenameFieldViewModel_HiltModules;
import com.valvivik.android.ui.board.filters.FilterViewModel_HiltModules;
import com.valvivik.android.ui.board.filters.FiltersFragment_GeneratedInjector;
import com.valvivik.android.ui.board.filters.FiltersViewModel_HiltModules;
import com.valvivik.android.ui.board.filters.LocalFilterCategoryViewModel_HiltModules;
import com.valvivik.android.ui.board.filters.created_by_filter.CreatedByFilterFragment_GeneratedInjector;
import com.valvivik.android.ui.board.filters.person_filter.PersonFilterTabPeopleFragment_GeneratedInjector;
import com.valvivik.android.ui.board.filters.person_filter.PersonFilterTabTeamFragment_GeneratedInjector;
import com.valvivik.android.ui.board.filters.person_filter.PersonFilterTopFragment_GeneratedInjector;
import com.valvivik.android.ui.board.filters.person_filter.PersonFilterTopViewModel_HiltModules;
import com.valvivik.android.ui.board.filters.status_filter.StatusFilterFragment_GeneratedInjector;
import com.valvivik.android.ui.board.filters.tag_filter.TagFilterFragment_GeneratedInjector;
import com.valvivik.android.ui.board.filters.text_filter.TextFilterFragment_GeneratedInjector;
import com.valvivik.android.ui.board.info.BoardInfoFragment_GeneratedInjector;
import com.valvivik.android.ui.board.info.BoardInfoViewModel_HiltModules;
import com.valvivik.android.ui.board.membership.BoardMembersFragmentViewModel_HiltModules;
import com.valvivik.android.ui.board.membership.BoardMembersFragment_GeneratedInjector;
import com.valvivik.android.ui.board.owners_list.OwnersListFragment_GeneratedInjector;
import com.valvivik.android.ui.board.owners_list.OwnersListViewModel_HiltModules;
import com.valvivik.android.ui.board.sort.SortFragment_GeneratedInjector;
import com.valvivik.android.ui.board.sort.SortViewModel_HiltModules;
import com.valvivik.android.ui.board.subitems_preview.SubitemsPreviewFragment_GeneratedInjector;
import com.valvivik.android.ui.board.subitems_preview.SubitemsPreviewViewModel_HiltModules;
import com.valvivik.android.ui.board.subitems_preview.kanban.SubitemsPreviewKanbanFragment_GeneratedInjector;
import com.valvivik.android.ui.board.subitems_preview.kanban.SubitemsPreviewKanbanViewModel_HiltModules;
import com.valvivik.android.ui.board.subitems_preview.table.SubitemsPreviewTableFragment_GeneratedInjector;
import com.valvivik.android.ui.board.subitems_preview.table.SubitemsPreviewTableViewModel_HiltModules;
import com.valvivik.android.ui.board.subscriptions.BoardAddSubscriptionsFragment_GeneratedInjector;
import com.valvivik.android.ui.board.subscriptions.BoardAddSubscriptionsViewModel_HiltModules;
import com.valvivik.android.ui.board.subscriptions.BoardSubscriptionsFragment_GeneratedInjector;
import com.valvivik.android.ui.board.subscriptions.BoardSubscriptionsViewModel_HiltModules;
import com.valvivik.android.ui.board.table_view.TableFragment_GeneratedInjector;
import com.valvivik.android.ui.board.table_view.TableViewModel_HiltModules;
import com.valvivik.android.ui.date_attribute.DateAttributeFragment_GeneratedInjector;
import com.valvivik.android.ui.date_attribute.DateAttributeViewModel_HiltModules;
import com.valvivik.android.ui.date_attribute.config.DateConfigFragment_GeneratedInjector;
import com.valvivik.android.ui.date_attribute.config.DateConfigViewModel_HiltModules;
import com.valvivik.android.ui.dialogs.AddSortDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.dialogs.AddSortViewModel_HiltModules;
import com.valvivik.android.ui.dialogs.AddSubitemDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.dialogs.AddSubitemViewModel_HiltModules;
import com.valvivik.android.ui.dialogs.ColorPickerViewModel_HiltModules;
import com.valvivik.android.ui.dialogs.ColumnVisibilityDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.dialogs.ColumnVisibilityViewModel_HiltModules;
import com.valvivik.android.ui.dialogs.DifferentTimezoneDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.dialogs.StatusTagConfigurationColorDialog_GeneratedInjector;
import com.valvivik.android.ui.dialogs.StatusTagConfigurationViewModel_HiltModules;
import com.valvivik.android.ui.dialogs.UpdateThemeDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.dialogs.UpdateThemeDialogViewModel_HiltModules;
import com.valvivik.android.ui.dialogs.choose_status_kanban.ChooseStatusDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.dialogs.choose_status_kanban.ChooseStatusViewModel_HiltModules;
import com.valvivik.android.ui.dialogs.duplicate_item.DuplicateItemDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.dialogs.duplicate_item.DuplicateItemViewModel_HiltModules;
import com.valvivik.android.ui.dialogs.item_activity_attribute_dialog.ItemActivityAttributeDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.home.HomeFragment_GeneratedInjector;
import com.valvivik.android.ui.home.HomeViewModel_HiltModules;
import com.valvivik.android.ui.home.favorites.FavoritesFragment_GeneratedInjector;
import com.valvivik.android.ui.home.recent.RecentFragment_GeneratedInjector;
import com.valvivik.android.ui.home.spaces.SpacesFragment_GeneratedInjector;
import com.valvivik.android.ui.home.spaces.SpacesViewModel_HiltModules;
import com.valvivik.android.ui.home.templates.TemplatesFragment_GeneratedInjector;
import com.valvivik.android.ui.home.templates.TemplatesViewModel_HiltModules;
import com.valvivik.android.ui.invite_members.InviteMembersFragment_GeneratedInjector;
import com.valvivik.android.ui.invite_members.InviteMembersViewModel_HiltModules;
import com.valvivik.android.ui.link_attribute.LinkAttributeFragment_GeneratedInjector;
import com.valvivik.android.ui.link_attribute.LinkAttributeViewModel_HiltModules;
import com.valvivik.android.ui.logout.LogoutFragment_GeneratedInjector;
import com.valvivik.android.ui.main.MainActivity_GeneratedInjector;
import com.valvivik.android.ui.main.MainViewModel_HiltModules;
import com.valvivik.android.ui.mismatched_workspace.MismatchedWorkspaceFragment_GeneratedInjector;
import com.valvivik.android.ui.mismatched_workspace.MismatchedWorkspaceViewModel_HiltModules;
import com.valvivik.android.ui.notifications.NotificationsFragment_GeneratedInjector;
import com.valvivik.android.ui.notifications.NotificationsTabFragment_GeneratedInjector;
import com.valvivik.android.ui.notifications.NotificationsViewModel_HiltModules;
import com.valvivik.android.ui.notifications_settings.EmailNotificationsSettingsFragment_GeneratedInjector;
import com.valvivik.android.ui.notifications_settings.EmailNotificationsSettingsViewModel_HiltModules;
import com.valvivik.android.ui.notifications_settings.InAppNotificationSettingsFragment_GeneratedInjector;
import com.valvivik.android.ui.notifications_settings.InAppNotificationsSettingsViewModel_HiltModules;
import com.valvivik.android.ui.notifications_settings.NotificationsSettingsFragment_GeneratedInjector;
import com.valvivik.android.ui.notifications_settings.PushNotificationSettingsFragment_GeneratedInjector;
import com.valvivik.android.ui.notifications_settings.PushNotificationSettingsViewModel_HiltModules;
import com.valvivik.android.ui.number_attribute.NumberAttributeFragment_GeneratedInjector;
import com.valvivik.android.ui.number_attribute.NumberAttributeViewModel_HiltModules;
import com.valvivik.android.ui.number_attribute.config.NumberConfigFragment_GeneratedInjector;
import com.valvivik.android.ui.number_attribute.config.NumberConfigViewModel_HiltModules;
import com.valvivik.android.ui.person_attribute.PersonAttributeFragment_GeneratedInjector;
import com.valvivik.android.ui.person_attribute.PersonAttributeViewModel_HiltModules;
import com.valvivik.android.ui.person_attribute.config.PersonConfigFragment_GeneratedInjector;
import com.valvivik.android.ui.person_attribute.config.PersonConfigViewModel_HiltModules;
import com.valvivik.android.ui.profile.edit.ProfileEditFragment_GeneratedInjector;
import com.valvivik.android.ui.profile.edit.ProfileEditViewModel_HiltModules;
import com.valvivik.android.ui.profile.timezones.TimezonesFragment_GeneratedInjector;
import com.valvivik.android.ui.profile.timezones.TimezonesViewModel_HiltModules;
import com.valvivik.android.ui.profile.view.ProfilePreviewFragment_GeneratedInjector;
import com.valvivik.android.ui.profile.view.ProfilePreviewViewModel_HiltModules;
import com.valvivik.android.ui.richtext_attribute.RichTextAttributeFragment_GeneratedInjector;
import com.valvivik.android.ui.richtext_attribute.RichTextAttributeViewModel_HiltModules;
import com.valvivik.android.ui.richtext_attribute.SuggestionsViewModel_HiltModules;
import com.valvivik.android.ui.settings.SettingsFragment_GeneratedInjector;
import com.valvivik.android.ui.settings.SettingsViewModel_HiltModules;
import com.valvivik.android.ui.settings.delete_workspace.DeleteWorkspaceFragment_GeneratedInjector;
import com.valvivik.android.ui.settings.delete_workspace.DeleteWorkspaceViewModel_HiltModules;
import com.valvivik.android.ui.settings.manage_account.ManageAccountFragment_GeneratedInjector;
import com.valvivik.android.ui.settings.manage_account.ManageOrganizationViewModel_HiltModules;
import com.valvivik.android.ui.settings.switch_workspace.SwitchWorkspaceFragment_GeneratedInjector;
import com.valvivik.android.ui.settings.switch_workspace.SwitchWorkspaceViewModel_HiltModules;
import com.valvivik.android.ui.settings.theme.ThemeFragment_GeneratedInjector;
import com.valvivik.android.ui.sign_in_flow.accept_invite.AcceptInviteFragment_GeneratedInjector;
import com.valvivik.android.ui.sign_in_flow.accept_invite.AcceptInviteViewModel_HiltModules;
import com.valvivik.android.ui.sign_in_flow.choose_workspace.ChooseWorkspaceFragment_GeneratedInjector;
import com.valvivik.android.ui.sign_in_flow.choose_workspace.ChooseWorkspaceViewModel_HiltModules;
import com.valvivik.android.ui.sign_in_flow.create_account.inactive_cake_user.CreateAccountInactiveCakeUserFragment_GeneratedInjector;
import com.valvivik.android.ui.sign_in_flow.create_account.inactive_cake_user.CreateAccountInactiveCakeUserViewModel_HiltModules;
import com.valvivik.android.ui.sign_in_flow.create_account.new_user.CreateAccountFragment_GeneratedInjector;
import com.valvivik.android.ui.sign_in_flow.create_account.new_user.CreateAccountViewModel_HiltModules;
import com.valvivik.android.ui.sign_in_flow.create_workspace.CreateWorkspaceFragment_GeneratedInjector;
import com.valvivik.android.ui.sign_in_flow.create_workspace.CreateWorkspaceViewModel_HiltModules;
import com.valvivik.android.ui.sign_in_flow.login_sign_up.LoginFragment_GeneratedInjector;
import com.valvivik.android.ui.sign_in_flow.login_sign_up.LoginViewModel_HiltModules;
import com.valvivik.android.ui.sign_in_flow.login_sign_up.SignupFragment_GeneratedInjector;
import com.valvivik.android.ui.sign_in_flow.otp.OtpFragment_GeneratedInjector;
import com.valvivik.android.ui.sign_in_flow.otp.OtpViewModel_HiltModules;
import com.valvivik.android.ui.status_attribute.StatusAttributeFragment_GeneratedInjector;
import com.valvivik.android.ui.status_attribute.StatusAttributeViewModel_HiltModules;
import com.valvivik.android.ui.status_attribute.configuration.StatusAttributeConfigurationFragment_GeneratedInjector;
import com.valvivik.android.ui.status_attribute.configuration.StatusAttributeConfigurationViewModel_HiltModules;
import com.valvivik.android.ui.tag_attribute.TagAttributeFragment_GeneratedInjector;
import com.valvivik.android.ui.tag_attribute.TagAttributeViewModel_HiltModules;
import com.valvivik.android.ui.tag_attribute.configuration.TagAttributeConfigurationFragment_GeneratedInjector;
import com.valvivik.android.ui.tag_attribute.configuration.TagAttributeConfigurationViewModel_HiltModules;
import com.valvivik.android.ui.task.CreateWithTextInputViewModel_HiltModules;
import com.valvivik.android.ui.task.ItemFragment_GeneratedInjector;
import com.valvivik.android.ui.task.ItemViewModel_HiltModules;
import com.valvivik.android.ui.task.activities.ItemActivitiesFragment_GeneratedInjector;
import com.valvivik.android.ui.task.activities.ItemActivitiesViewModel_HiltModules;
import com.valvivik.android.ui.task.comments.CommentsFragment_GeneratedInjector;
import com.valvivik.android.ui.task.comments.CommentsViewModel_HiltModules;
import com.valvivik.android.ui.task.convert_to_subitem.ConvertToSubitemAndChangeParentFragment_GeneratedInjector;
import com.valvivik.android.ui.task.convert_to_subitem.ConvertToSubitemViewModel_HiltModules;
import com.valvivik.android.ui.task.edit_comment.EditCommentDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.task.edit_comment.EditCommentViewModel_HiltModules;
import com.valvivik.android.ui.task.files.FilesFragment_GeneratedInjector;
import com.valvivik.android.ui.task.files.FilesViewModel_HiltModules;
import com.valvivik.android.ui.task.info.ItemInfoFragment_GeneratedInjector;
import com.valvivik.android.ui.task.info.ItemInfoViewModel_HiltModules;
import com.valvivik.android.ui.task.item_card.ItemCardFragment_GeneratedInjector;
import com.valvivik.android.ui.task.item_card.ItemCardViewModel_HiltModules;
import com.valvivik.android.ui.task.move_to_group.MoveToGroupFragment_GeneratedInjector;
import com.valvivik.android.ui.task.move_to_group.MoveToGroupViewModel_HiltModules;
import com.valvivik.android.ui.task.reactions.ReactionsFragment_GeneratedInjector;
import com.valvivik.android.ui.task.reactions.ReactionsViewModel_HiltModules;
import com.valvivik.android.ui.task.replies.CommentRepliesFragment_GeneratedInjector;
import com.valvivik.android.ui.task.replies.CommentRepliesViewModel_HiltModules;
import com.valvivik.android.ui.task.subitems.SubitemsFragment_GeneratedInjector;
import com.valvivik.android.ui.task.subitems.SubitemsViewModel_HiltModules;
import com.valvivik.android.ui.task.subitems.kanban.SubitemsKanbanFragment_GeneratedInjector;
import com.valvivik.android.ui.task.subitems.kanban.SubitemsKanbanViewModel_HiltModules;
import com.valvivik.android.ui.task.subitems.table.SubitemsTableFragment_GeneratedInjector;
import com.valvivik.android.ui.task.subitems.table.SubitemsTableViewModel_HiltModules;
import com.valvivik.android.ui.task.subscriptions.SubscriptionsFragment_GeneratedInjector;
import com.valvivik.android.ui.task.subscriptions.SubscriptionsViewModel_HiltModules;
import com.valvivik.android.ui.task.write_comment.WriteCommentDialogFragment_GeneratedInjector;
import com.valvivik.android.ui.task.write_comment.WriteCommentViewModel_HiltModules;
import com.valvivik.android.ui.text_attribute.TextAttributeFragment_GeneratedInjector;
import com.valvivik.android.ui.text_attribute.TextAttributeViewModel_HiltModules;
import com.valvivik.android.ui.timeline_attribute.TimelineAttributeFragment_GeneratedInjector;
import com.valvivik.android.ui.timeline_attribute.TimelineAttributeViewModel_HiltModules;
import com.valvivik.android.ui.timeline_attribute.config.TimelineConfigFragment_GeneratedInjector;
import com.valvivik.android.ui.timeline_attribute.config.TimelineConfigViewModel_HiltModules;
import com.valvivik.android.ui.tou_acceptance.TOUAcceptanceFragment_GeneratedInjector;
import com.valvivik.android.ui.tou_acceptance.TOUAcceptanceViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holds every component and builder module as a nested type. Dagger reads these abstract
 * declarations and supplies the concrete implementations, so none of the classes here contains
 * logic. Changing the wiring means editing a module list, a parent link made by a builder module,
 * or the interfaces a component implements. Any of these changes alters which bindings each
 * Android class can reach.
 */
public final class Valvivik_HiltComponents {
  /**
   * The constructor is private and empty because the outer class only groups the nested types. No
   * other class can create an instance of it.
   */
  private Valvivik_HiltComponents() {
  }

  /**
   * This is the lowest component, created as a child of FragmentC through
   * ViewWithFragmentCBuilderModule. It installs no modules and extends no injector interfaces, so
   * it adds no bindings of its own. It only offers what FragmentC, ActivityC, ActivityRetainedC
   * and SingletonC already bind. Unlike ViewC, it can reach fragment-level bindings. A view hosted
   * in a fragment would list its injector interface here to be injected with access to those
   * bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extends Hilt's ViewWithFragmentComponentBuilder, which takes the view instance and then
     * builds one component for it. ViewWithFragmentCBuilderModule binds this nested interface to
     * the library type. The fragment's ViewWithFragmentComponentBuilderEntryPoint can therefore
     * return it to Hilt's view component manager without that manager knowing about
     * ViewWithFragmentC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * One FragmentC is built per injected fragment, as a child of ActivityC through
   * FragmentCBuilderModule, so a fragment reaches its host activity's bindings. Each fragment or
   * dialog injector interface it extends gives Dagger an injection method for that class. A
   * fragment that asks for injection but is absent from this list has no injection method here.
   * FragmentEntryPoint hands a fragment the default ViewModel factory. Installing
   * ViewWithFragmentCBuilderModule, together with ViewWithFragmentComponentBuilderEntryPoint, lets
   * views inside the fragment obtain a child component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, 
      ArchiveTrashFragment_GeneratedInjector, ArchiveFragment_GeneratedInjector, ArchiveFiltersFragment_GeneratedInjector, TrashFiltersFragment_GeneratedInjector, ArchiveBoardsFilterFragment_GeneratedInjector, TrashBoardsFilterFragment_GeneratedInjector, ArchiveCreatedByFilterFragment_GeneratedInjector, ArchivePersonFilterTabPeopleFragment_GeneratedInjector, TrashCreatedByFilterFragment_GeneratedInjector, TrashPersonFilterTabPeopleFragment_GeneratedInjector, ArchiveTrashTextFilterFragment_GeneratedInjector, TrashFragment_GeneratedInjector, AuthFragment_GeneratedInjector, BoardFragment_GeneratedInjector, CreateItemDialogFragment_GeneratedInjector, KanbanFragment_GeneratedInjector, BoardPermissionsDialogFragment_GeneratedInjector, BoardTypeDialogFragment_GeneratedInjector, FieldOptionsFragment_GeneratedInjector, FieldDescriptionFragment_GeneratedInjector, DuplicateFieldFragment_GeneratedInjector, RenameFieldFragment_GeneratedInjector, FiltersFragment_GeneratedInjector, CreatedByFilterFragment_GeneratedInjector, PersonFilterTabPeopleFragment_GeneratedInjector, PersonFilterTabTeamFragment_GeneratedInjector, PersonFilterTopFragment_GeneratedInjector, StatusFilterFragment_GeneratedInjector, TagFilterFragment_GeneratedInjector, TextFilterFragment_GeneratedInjector, BoardInfoFragment_GeneratedInjector, BoardMembersFragment_GeneratedInjector, OwnersListFragment_GeneratedInjector, SortFragment_GeneratedInjector, BoardSubscriptionsFragment_GeneratedInjector, BoardAddSubscriptionsFragment_GeneratedInjector, SubitemsPreviewFragment_GeneratedInjector, SubitemsPreviewKanbanFragment_GeneratedInjector, SubitemsPreviewTableFragment_GeneratedInjector, TableFragment_GeneratedInjector, DateAttributeFragment_GeneratedInjector, DateConfigFragment_GeneratedInjector, AddSortDialogFragment_GeneratedInjector, AddSubitemDialogFragment_GeneratedInjector, ColumnVisibilityDialogFragment_GeneratedInjector, DifferentTimezoneDialogFragment_GeneratedInjector, StatusTagConfigurationColorDialog_GeneratedInjector, UpdateThemeDialogFragment_GeneratedInjector, ChooseStatusDialogFragment_GeneratedInjector, DuplicateItemDialogFragment_GeneratedInjector, ItemActivityAttributeDialogFragment_GeneratedInjector, HomeFragment_GeneratedInjector, FavoritesFragment_GeneratedInjector, RecentFragment_GeneratedInjector, SpacesFragment_GeneratedInjector, TemplatesFragment_GeneratedInjector, InviteMembersFragment_GeneratedInjector, LinkAttributeFragment_GeneratedInjector, LogoutFragment_GeneratedInjector, MismatchedWorkspaceFragment_GeneratedInjector, NotificationsFragment_GeneratedInjector, NotificationsTabFragment_GeneratedInjector, EmailNotificationsSettingsFragment_GeneratedInjector, InAppNotificationSettingsFragment_GeneratedInjector, NotificationsSettingsFragment_GeneratedInjector, PushNotificationSettingsFragment_GeneratedInjector, NumberAttributeFragment_GeneratedInjector, NumberConfigFragment_GeneratedInjector, PersonAttributeFragment_GeneratedInjector, PersonConfigFragment_GeneratedInjector, ProfileEditFragment_GeneratedInjector, TimezonesFragment_GeneratedInjector, ProfilePreviewFragment_GeneratedInjector, RichTextAttributeFragment_GeneratedInjector, SettingsFragment_GeneratedInjector, DeleteWorkspaceFragment_GeneratedInjector, ManageAccountFragment_GeneratedInjector, SwitchWorkspaceFragment_GeneratedInjector, ThemeFragment_GeneratedInjector, AcceptInviteFragment_GeneratedInjector, ChooseWorkspaceFragment_GeneratedInjector, CreateAccountInactiveCakeUserFragment_GeneratedInjector, CreateAccountFragment_GeneratedInjector, CreateWorkspaceFragment_GeneratedInjector, LoginFragment_GeneratedInjector, SignupFragment_GeneratedInjector, OtpFragment_GeneratedInjector, StatusAttributeFragment_GeneratedInjector, StatusAttributeConfigurationFragment_GeneratedInjector, TagAttributeFragment_GeneratedInjector, TagAttributeConfigurationFragment_GeneratedInjector, ItemFragment_GeneratedInjector, ItemActivitiesFragment_GeneratedInjector, CommentsFragment_GeneratedInjector, ConvertToSubitemAndChangeParentFragment_GeneratedInjector, EditCommentDialogFragment_GeneratedInjector, FilesFragment_GeneratedInjector, ItemInfoFragment_GeneratedInjector, ItemCardFragment_GeneratedInjector, MoveToGroupFragment_GeneratedInjector, ReactionsFragment_GeneratedInjector, CommentRepliesFragment_GeneratedInjector, SubitemsFragment_GeneratedInjector, SubitemsKanbanFragment_GeneratedInjector, SubitemsTableFragment_GeneratedInjector, SubscriptionsFragment_GeneratedInjector, WriteCommentDialogFragment_GeneratedInjector, TextAttributeFragment_GeneratedInjector, TimelineAttributeFragment_GeneratedInjector, TimelineConfigFragment_GeneratedInjector, TOUAcceptanceFragment_GeneratedInjector, 
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Hilt's FragmentComponentBuilder takes the fragment instance before build(), which makes that
    // fragment available to bindings inside the new component. FragmentCBuilderModule binds this
    // interface to the library type, and ActivityC publishes it through
    // FragmentComponentBuilderEntryPoint. The fragment component manager reaches the builder only
    // through that entry point.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC through ViewCBuilderModule, serving views that are not tied to a fragment.
   * It installs no modules and extends no injector interfaces, so no view class is injected
   * through it as declared. It offers only the bindings inherited from ActivityC,
   * ActivityRetainedC and SingletonC. Fragment-level bindings are out of reach because FragmentC
   * is a sibling branch, not an ancestor.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Hilt's ViewComponentBuilder takes the view instance and builds one ViewC for it.
     * ViewCBuilderModule binds this interface to that library type. ActivityC then exposes the
     * builder through ViewComponentBuilderEntryPoint, so views can find it from their activity's
     * component.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Built once per Hilt-created ViewModel. It is a child of ActivityRetainedC, not ActivityC, so a
   * ViewModel constructor can receive singleton and activity-retained bindings but never the
   * activity, fragment or view objects. That is what lets a ViewModel outlive a configuration
   * change without holding a destroyed activity. Each BindsModule places one ViewModel's provider
   * into the map read through ViewModelFactoriesEntryPoint. The 100 ViewModels listed here match
   * one to one, in the same order, the KeyModule entries in ActivityRetainedC. Adding a ViewModel
   * therefore takes an entry in both lists.
   */
  @Subcomponent(
      modules = {
          AcceptInviteViewModel_HiltModules.BindsModule.class,
          AddSortViewModel_HiltModules.BindsModule.class,
          AddSubitemViewModel_HiltModules.BindsModule.class,
          ArchiveBoardFilterViewModel_HiltModules.BindsModule.class,
          ArchiveFiltersViewModel_HiltModules.BindsModule.class,
          ArchiveTrashFilterViewModel_HiltModules.BindsModule.class,
          ArchiveTrashPersonFilterTopViewModel_HiltModules.BindsModule.class,
          ArchiveTrashViewModel_HiltModules.BindsModule.class,
          ArchiveViewModel_HiltModules.BindsModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          BoardInfoViewModel_HiltModules.BindsModule.class,
          BoardMembersFragmentViewModel_HiltModules.BindsModule.class,
          BoardSubscriptionsViewModel_HiltModules.BindsModule.class,
          BoardAddSubscriptionsViewModel_HiltModules.BindsModule.class,
          BoardPermissionsViewModel_HiltModules.BindsModule.class,
          BoardTypeViewModel_HiltModules.BindsModule.class,
          BoardViewModel_HiltModules.BindsModule.class,
          ChooseStatusViewModel_HiltModules.BindsModule.class,
          ChooseWorkspaceViewModel_HiltModules.BindsModule.class,
          ColorPickerViewModel_HiltModules.BindsModule.class,
          ColumnVisibilityViewModel_HiltModules.BindsModule.class,
          CommentRepliesViewModel_HiltModules.BindsModule.class,
          CommentsViewModel_HiltModules.BindsModule.class,
          ConvertToSubitemViewModel_HiltModules.BindsModule.class,
          CreateAccountInactiveCakeUserViewModel_HiltModules.BindsModule.class,
          CreateAccountViewModel_HiltModules.BindsModule.class,
          CreateItemViewModel_HiltModules.BindsModule.class,
          CreateWithTextInputViewModel_HiltModules.BindsModule.class,
          CreateWorkspaceViewModel_HiltModules.BindsModule.class,
          DateAttributeViewModel_HiltModules.BindsModule.class,
          DateConfigViewModel_HiltModules.BindsModule.class,
          DeleteWorkspaceViewModel_HiltModules.BindsModule.class,
          DuplicateFieldViewModel_HiltModules.BindsModule.class,
          DuplicateItemViewModel_HiltModules.BindsModule.class,
          EditCommentViewModel_HiltModules.BindsModule.class,
          EmailNotificationsSettingsViewModel_HiltModules.BindsModule.class,
          FieldDescriptionViewModel_HiltModules.BindsModule.class,
          FieldOptionsViewModel_HiltModules.BindsModule.class,
          FilesViewModel_HiltModules.BindsModule.class,
          FilterViewModel_HiltModules.BindsModule.class,
          FiltersViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          ImmediateUpdateViewModel_HiltModules.BindsModule.class,
          InAppNotificationsSettingsViewModel_HiltModules.BindsModule.class,
          InviteMembersViewModel_HiltModules.BindsModule.class,
          ItemActivitiesViewModel_HiltModules.BindsModule.class,
          ItemCardViewModel_HiltModules.BindsModule.class,
          ItemInfoViewModel_HiltModules.BindsModule.class,
          ItemViewModel_HiltModules.BindsModule.class,
          KanbanViewModel_HiltModules.BindsModule.class,
          LinkAttributeViewModel_HiltModules.BindsModule.class,
          LocalFilterCategoryViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          ManageOrganizationViewModel_HiltModules.BindsModule.class,
          MismatchedWorkspaceViewModel_HiltModules.BindsModule.class,
          MoveToGroupViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          NumberAttributeViewModel_HiltModules.BindsModule.class,
          NumberConfigViewModel_HiltModules.BindsModule.class,
          OtpViewModel_HiltModules.BindsModule.class,
          OwnersListViewModel_HiltModules.BindsModule.class,
          PersonAttributeViewModel_HiltModules.BindsModule.class,
          PersonConfigViewModel_HiltModules.BindsModule.class,
          PersonFilterTopViewModel_HiltModules.BindsModule.class,
          ProfileEditViewModel_HiltModules.BindsModule.class,
          ProfilePreviewViewModel_HiltModules.BindsModule.class,
          PushNotificationSettingsViewModel_HiltModules.BindsModule.class,
          ReactionsViewModel_HiltModules.BindsModule.class,
          RenameFieldViewModel_HiltModules.BindsModule.class,
          RichTextAttributeViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SortViewModel_HiltModules.BindsModule.class,
          SpacesViewModel_HiltModules.BindsModule.class,
          StatusAttributeConfigurationViewModel_HiltModules.BindsModule.class,
          StatusAttributeViewModel_HiltModules.BindsModule.class,
          StatusTagConfigurationViewModel_HiltModules.BindsModule.class,
          SubitemsKanbanViewModel_HiltModules.BindsModule.class,
          SubitemsPreviewKanbanViewModel_HiltModules.BindsModule.class,
          SubitemsPreviewTableViewModel_HiltModules.BindsModule.class,
          SubitemsPreviewViewModel_HiltModules.BindsModule.class,
          SubitemsTableViewModel_HiltModules.BindsModule.class,
          SubitemsViewModel_HiltModules.BindsModule.class,
          SubscriptionsViewModel_HiltModules.BindsModule.class,
          SuggestionsViewModel_HiltModules.BindsModule.class,
          SwitchWorkspaceViewModel_HiltModules.BindsModule.class,
          TOUAcceptanceViewModel_HiltModules.BindsModule.class,
          TableViewModel_HiltModules.BindsModule.class,
          TagAttributeConfigurationViewModel_HiltModules.BindsModule.class,
          TagAttributeViewModel_HiltModules.BindsModule.class,
          TemplatesViewModel_HiltModules.BindsModule.class,
          TextAttributeViewModel_HiltModules.BindsModule.class,
          TimelineAttributeViewModel_HiltModules.BindsModule.class,
          TimelineConfigViewModel_HiltModules.BindsModule.class,
          TimezonesViewModel_HiltModules.BindsModule.class,
          TrashBoardFilterViewModel_HiltModules.BindsModule.class,
          TrashFiltersViewModel_HiltModules.BindsModule.class,
          TrashViewModel_HiltModules.BindsModule.class,
          UpdateThemeDialogViewModel_HiltModules.BindsModule.class,
          WriteCommentViewModel_HiltModules.BindsModule.class,
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Hilt's ViewModelComponentBuilder takes the ViewModel's SavedStateHandle before build(), so
    // each ViewModelC serves exactly one ViewModel and its saved state. HiltViewModelFactory only
    // routes a class through this builder when its key is present. A ViewModel whose KeyModule is
    // missing goes to the delegate factory instead, and never uses the providers bound here.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * One ActivityC exists per activity instance, as a child of ActivityRetainedC through
   * ActivityCBuilderModule. It is the parent of FragmentC and ViewC through the two builder
   * modules it installs. HiltWrapper_ActivityModule supplies activity-level bindings. The
   * DefaultViewModelFactories module and entry point hand the activity its default ViewModel
   * factory. The creator entry point reaches the ViewModel keys and ViewModelC.Builder bound in
   * the parent. ImmediateUpdateActivity and MainActivity are the only activities with injector
   * interfaces here.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent, ImmediateUpdateActivity_GeneratedInjector, MainActivity_GeneratedInjector, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Hilt's ActivityComponentBuilder takes the activity instance before build().
    // ActivityCBuilderModule is installed in ActivityRetainedC, so the retained component, not the
    // root, hands out this builder through ActivityComponentBuilderEntryPoint. A recreated
    // activity therefore gets a fresh ActivityC under the same retained parent.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          ViewModelCBuilderModule.class,
          AcceptInviteViewModel_HiltModules.KeyModule.class,
          AddSortViewModel_HiltModules.KeyModule.class,
          AddSubitemViewModel_HiltModules.KeyModule.class,
          ArchiveBoardFilterViewModel_HiltModules.KeyModule.class,
          ArchiveFiltersViewModel_HiltModules.KeyModule.class,
          ArchiveTrashFilterViewModel_HiltModules.KeyModule.class,
          ArchiveTrashPersonFilterTopViewModel_HiltModules.KeyModule.class,
          ArchiveTrashViewModel_HiltModules.KeyModule.class,
          ArchiveViewModel_HiltModules.KeyModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          BoardInfoViewModel_HiltModules.KeyModule.class,
          BoardMembersFragmentViewModel_HiltModules.KeyModule.class,
          BoardSubscriptionsViewModel_HiltModules.KeyModule.class,
          BoardAddSubscriptionsViewModel_HiltModules.KeyModule.class,
          BoardPermissionsViewModel_HiltModules.KeyModule.class,
          BoardTypeViewModel_HiltModules.KeyModule.class,
          BoardViewModel_HiltModules.KeyModule.class,
          ChooseStatusViewModel_HiltModules.KeyModule.class,
          ChooseWorkspaceViewModel_HiltModules.KeyModule.class,
          ColorPickerViewModel_HiltModules.KeyModule.class,
          ColumnVisibilityViewModel_HiltModules.KeyModule.class,
          CommentRepliesViewModel_HiltModules.KeyModule.class,
          CommentsViewModel_HiltModules.KeyModule.class,
          ConvertToSubitemViewModel_HiltModules.KeyModule.class,
          CreateAccountInactiveCakeUserViewModel_HiltModules.KeyModule.class,
          CreateAccountViewModel_HiltModules.KeyModule.class,
          CreateItemViewModel_HiltModules.KeyModule.class,
          CreateWithTextInputViewModel_HiltModules.KeyModule.class,
          CreateWorkspaceViewModel_HiltModules.KeyModule.class,
          DateAttributeViewModel_HiltModules.KeyModule.class,
          DateConfigViewModel_HiltModules.KeyModule.class,
          DeleteWorkspaceViewModel_HiltModules.KeyModule.class,
          DuplicateFieldViewModel_HiltModules.KeyModule.class,
          DuplicateItemViewModel_HiltModules.KeyModule.class,
          EditCommentViewModel_HiltModules.KeyModule.class,
          EmailNotificationsSettingsViewModel_HiltModules.KeyModule.class,
          FieldDescriptionViewModel_HiltModules.KeyModule.class,
          FieldOptionsViewModel_HiltModules.KeyModule.class,
          FilesViewModel_HiltModules.KeyModule.class,
          FilterViewModel_HiltModules.KeyModule.class,
          FiltersViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          ImmediateUpdateViewModel_HiltModules.KeyModule.class,
          InAppNotificationsSettingsViewModel_HiltModules.KeyModule.class,
          InviteMembersViewModel_HiltModules.KeyModule.class,
          ItemActivitiesViewModel_HiltModules.KeyModule.class,
          ItemCardViewModel_HiltModules.KeyModule.class,
          ItemInfoViewModel_HiltModules.KeyModule.class,
          ItemViewModel_HiltModules.KeyModule.class,
          KanbanViewModel_HiltModules.KeyModule.class,
          LinkAttributeViewModel_HiltModules.KeyModule.class,
          LocalFilterCategoryViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          ManageOrganizationViewModel_HiltModules.KeyModule.class,
          MismatchedWorkspaceViewModel_HiltModules.KeyModule.class,
          MoveToGroupViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          NumberAttributeViewModel_HiltModules.KeyModule.class,
          NumberConfigViewModel_HiltModules.KeyModule.class,
          OtpViewModel_HiltModules.KeyModule.class,
          OwnersListViewModel_HiltModules.KeyModule.class,
          PersonAttributeViewModel_HiltModules.KeyModule.class,
          PersonConfigViewModel_HiltModules.KeyModule.class,
          PersonFilterTopViewModel_HiltModules.KeyModule.class,
          ProfileEditViewModel_HiltModules.KeyModule.class,
          ProfilePreviewViewModel_HiltModules.KeyModule.class,
          PushNotificationSettingsViewModel_HiltModules.KeyModule.class,
          ReactionsViewModel_HiltModules.KeyModule.class,
          RenameFieldViewModel_HiltModules.KeyModule.class,
          RichTextAttributeViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SortViewModel_HiltModules.KeyModule.class,
          SpacesViewModel_HiltModules.KeyModule.class,
          StatusAttributeConfigurationViewModel_HiltModules.KeyModule.class,
          StatusAttributeViewModel_HiltModules.KeyModule.class,
          StatusTagConfigurationViewModel_HiltModules.KeyModule.class,
          SubitemsKanbanViewModel_HiltModules.KeyModule.class,
          SubitemsPreviewKanbanViewModel_HiltModules.KeyModule.class,
          SubitemsPreviewTableViewModel_HiltModules.KeyModule.class,
          SubitemsPreviewViewModel_HiltModules.KeyModule.class,
          SubitemsTableViewModel_HiltModules.KeyModule.class,
          SubitemsViewModel_HiltModules.KeyModule.class,
          SubscriptionsViewModel_HiltModules.KeyModule.class,
          SuggestionsViewModel_HiltModules.KeyModule.class,
          SwitchWorkspaceViewModel_HiltModules.KeyModule.class,
          TOUAcceptanceViewModel_HiltModules.KeyModule.class,
          TableViewModel_HiltModules.KeyModule.class,
          TagAttributeConfigurationViewModel_HiltModules.KeyModule.class,
          TagAttributeViewModel_HiltModules.KeyModule.class,
          TemplatesViewModel_HiltModules.KeyModule.class,
          TextAttributeViewModel_HiltModules.KeyModule.class,
          TimelineAttributeViewModel_HiltModules.KeyModule.class,
          TimelineConfigViewModel_HiltModules.KeyModule.class,
          TimezonesViewModel_HiltModules.KeyModule.class,
          TrashBoardFilterViewModel_HiltModules.KeyModule.class,
          TrashFiltersViewModel_HiltModules.KeyModule.class,
          TrashViewModel_HiltModules.KeyModule.class,
          UpdateThemeDialogViewModel_HiltModules.KeyModule.class,
          WriteCommentViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Hilt's ActivityRetainedComponentBuilder creates this component.
    // ActivityRetainedCBuilderModule, installed in SingletonC, binds it so the root can expose it
    // through ActivityRetainedComponentBuilderEntryPoint. The activity-retained component manager
    // uses that entry point to build one ActivityRetainedC for an activity and reuse it when the
    // activity is recreated after rotation.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One ServiceC is built per service instance, as a child of SingletonC through
   * ServiceCBuilderModule. A service therefore sees singleton bindings but nothing from the
   * activity branch, such as activity-retained or activity-scoped objects. PushNotificationService
   * is the only service with an injector interface here, and its fields are filled from this
   * component.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, PushNotificationService_GeneratedInjector, GeneratedComponent {
    /**
     * Hilt's ServiceComponentBuilder takes the service instance before build(). SingletonC exposes
     * this builder through ServiceComponentBuilderEntryPoint, which is how the service component
     * manager obtains it from the application's root component.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          CoroutinesScopesModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          FileUploadWorker_HiltModule.class,
          DatabaseModule.class,
          NetModule.class,
          LocalDataSourceModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements Valvivik_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Installed by FragmentC. Dagger's subcomponents attribute makes ViewWithFragmentC a child of
   * whichever component installs this module. That is how fragment-level bindings become visible
   * to views created inside a fragment. Installing it elsewhere would change which bindings those
   * views inherit.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, so each FragmentC is created inside one activity's component and can
   * use that activity's bindings. Fragments of different activities therefore never share an
   * ActivityC. Moving this module to another component would change which bindings fragments can
   * reach.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Aliases FragmentC.Builder to Hilt's FragmentComponentBuilder. This lets ActivityC satisfy
     * FragmentComponentBuilderEntryPoint, the path by which the fragment component manager gets a
     * new builder for each fragment it injects.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC next to FragmentCBuilderModule. Activity-hosted views get their own
   * child component beside the fragment branch rather than below it, so the two branches share
   * only activity-level and higher bindings.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Aliases ViewC.Builder to Hilt's ViewComponentBuilder. That is the type ActivityC publishes
     * through ViewComponentBuilderEntryPoint, and Hilt's view component manager requests it by
     * that library type.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC rather than ActivityC. This placement is what keeps activity,
   * fragment and view objects out of every ViewModel's dependency graph. It also lets ViewModels
   * share the retained component's scoped instances.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Aliases ViewModelC.Builder to Hilt's ViewModelComponentBuilder, the type
     * HiltViewModelFactory requests when it creates a keyed ViewModel. Each use of the builder
     * yields one ViewModelC for a single ViewModel.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Aliases ActivityC.Builder to Hilt's ActivityComponentBuilder, the type exposed by
     * ActivityComponentBuilderEntryPoint on ActivityRetainedC. The activity component manager asks
     * for the library type and receives this builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, which makes ActivityRetainedC the top of the whole activity branch.
   * Every activity, fragment, view and ViewModel component descends from it.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Aliases ActivityRetainedC.Builder to Hilt's ActivityRetainedComponentBuilder. SingletonC
     * exposes that type through ActivityRetainedComponentBuilderEntryPoint so the retained
     * component manager can create the branch on demand.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC beside ActivityRetainedCBuilderModule. Services get a separate branch
   * that shares only the singleton bindings with the activity side.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Aliases ServiceC.Builder to Hilt's ServiceComponentBuilder, the type returned through
     * ServiceComponentBuilderEntryPoint. Without this alias, no builder would reach the service
     * component manager, and PushNotificationService's injector would have no component to run in.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
