/*
 * Holds the app's shared constants: bundle and fragment-result keys, dialog tags, request header
 * names and values, name length limits, item attribute keys and sign-in values. As top-level
 * `const val`s they are inlined wherever they are used, so changing one affects only code compiled
 * after the change. Both sides of a bundle, header or result exchange must use the same constant
 * for the keys to match.
 */
package com.valvivik.android.utils

/**
 * Keys for navigation arguments and bundles; keys put into one bundle must differ, since a second
 * put under the same string replaces the first.
 */
const val ARG_COMMENT_ID_KEY = "commentId"
const val ARG_SPACE_ID_KEY = "spaceId"
const val ARG_BOARD_ID_KEY = "boardId"
const val ARG_DEEPLINK_SPACE_ID_KEY = "deeplinkSpaceId"
const val ARG_DEEPLINK_SPACE_OTHER_BOARDS = "deeplinkSpaceShowMyOtherBoards"
const val ARG_BOARD_VIEW_ID_KEY = "boardViewId"
const val ARG_ITEM_ID_KEY = "itemId"
const val ARG_ITEM_ATTRIBUTE_KEY = "itemAttributeKey"
const val ARG_ITEM_ATTRIBUTE_ID = "itemAttributeId"
const val ARG_BOARD_NAME = "boardName"
const val ARG_WRITE_REPLY = "writeReply"
const val ARG_FILE_URI_KEY = "fileUri"
const val ARG_SHOW_COMMENTS_KEY = "showComments"
const val ARG_SHOW_FILES_KEY = "showFiles"
const val ARG_REPLY_ID_KEY = "replyId"
const val ARG_FILE_ID_KEY = "fileId"
const val ARG_REPLIES_TO_USER_ID = "repliesToUserId"
const val ARG_APPLY_FILTERS_TO_SUBITEMS = "applyFilterToSubitems"
const val ARG_SLUG_KEY = "slug"
const val ARG_TYPE_OF_SCREEN = "typeOfScreen"
const val ARG_ERROR_MESSAGE_KEY = "errorMessage"
const val ARG_VIEW_ID_KEY = "viewId"
const val ARG_IS_CAKE_USER_KEY = "isCakeUser"
const val ARG_CONSENT_REQUIRED_KEY = "consentRequired"
const val ARG_CAKE_USERNAME_KEY = "cakeUsername"
const val ARG_FROM_DEEPLINK_KEY = "isFromDeeplink"
const val ARG_SEARCH_QUERY = "searchQuery"
const val ARG_SHOW_NOTIFICATION_ACTION_NOT_AVAILABLE = "showNotificationActionNotAvailable"
const val ARG_CAN_EDIT = "canEdit"
const val ARG_INVALID_LINK_DEEPLINK_TYPE = "deeplinkType"
const val ARG_CODE_KEY = "code"
const val ARG_CHOOSE_TEMPLATE_NAME = "CHOOSE_TEMPLATE_NAME"
const val ARG_CHOOSE_TEMPLATE_ID = "CHOOSE_TEMPLATE_ID"

/**
 * Declared as a Long literal, so comparing it with a Long id needs no conversion.
 */
const val START_FROM_SCRATCH_TEMPLATE_ID = 1L

const val AUTOMATIC_THEME = "AUTOMATIC_THEME"
const val DARK_THEME = "DARK_THEME"
const val LIGHT_THEME = "LIGHT_THEME"

/**
 * Tags for dialog fragments; a tag identifies a dialog within a FragmentManager, so two dialogs
 * shown under one tag can't be told apart by tag lookup.
 */
const val CREATE_ITEM_DIALOG_TAG = "CREATE_ITEM_DIALOG_TAG"
const val CREATE_BOARD_DIALOG_TAG = "CREATE_BOARD_DIALOG_TAG"
const val CONFIRM_DELETE_DIALOG_TAG = "CONFIRM_DELETE_DIALOG_TAG"
const val CONVERT_TO_ITEM_DIALOG_TAG = "CONVERT_TO_ITEM_DIALOG_TAG"
const val NOTIFICATION_OPTIONS_DIALOG_TAG = "NOTIFICATION_OPTIONS_DIALOG_TAG"
const val CONFIRM_DELETE_WORKSPACE_DIALOG_TAG = "CONFIRM_DELETE_WORKSPACE_DIALOG_TAG"
const val CHANGE_GROUP_COLOR_DIALOG_TAG = "CHANGE_GROUP_COLOR_DIALOG_TAG"
const val ADD_SUBITEM_DIALOG_TAG = "ADD_SUBITEM_DIALOG_TAG"
const val CREATE_FOLDER_DIALOG_TAG = "CREATE_FOLDER_DIALOG_TAG"
const val CHANGE_ITEM_TERMINOLOGY_DIALOG_TAG = "CHANGE_ITEM_TERMINOLOGY_DIALOG_TAG"

const val RENAME_VIEW_DIALOG_TAG = "RENAME_VIEW_DIALOG_TAG"
const val DELETE_VIEW_DIALOG_TAG = "DELETE_VIEW_DIALOG_TAG"
const val ADD_VIEW_DIALOG_TAG = "ADD_VIEW_DIALOG_TAG"

const val RENAME_ITEM_DIALOG_TAG = "RENAME_ITEM_DIALOG_TAG"

const val RENAME_BOARD_DIALOG_TAG = "RENAME_BOARD_DIALOG_TAG"

/**
 * Names of HTTP request headers; HTTP treats header names as case-insensitive, so this lowercase
 * form matches any other casing.
 */
const val CLIENT_VERSION_HEADER_KEY = "x-client-version"
const val CLIENT_PLATFORM_HEADER_KEY = "x-client-platform"
const val CLIENT_SESSION_KEY = "x-client-session-id"

const val ANDROID_CLIENT_PLATFORM_VALUE = "android"

/**
 * Maximum name lengths: five kinds of name allow 255, while user names allow 100.
 */
const val TASK_NAME_MAX_NUM_OF_CHARS = 255
const val BOARD_NAME_MAX_NUM_OF_CHARS = 255
const val FOLDER_NAME_MAX_NUM_OF_CHARS = 255
const val ITEM_TERMINOLOGY_MAX_NUM_OF_CHARS = 255
const val USER_NAME_MAX_NUM_OF_CHARS = 100
const val BOARD_VIEW_NAME_MAX_NUM_OF_CHARS = 255

const val SNACKBAR_CHAR_LIMIT_FOR_USERS = 50

/**
 * Both timing values are Long literals; the resend value, 30000, is sixty times the search value,
 * 500.
 */
const val SEARCH_DELAY = 500L

const val RESEND_EMAIL_TIMER_INIT_VALUE = 30000L

/**
 * Board view types exist in two forms: the dotted config strings here and the short KANBAN/TABLE
 * names further down. They are different strings, so a value in one form never equals its
 * counterpart in the other.
 */
const val BOARD_VIEW_TYPE_KEY = "type"
const val BOARD_VIEW_TYPE_KANBAN = "view.config.kanban"
const val BOARD_VIEW_TYPE_TABLE = "view.config.table"

/**
 * Attribute and column keys for items; every string is distinct, so they can share one map without
 * colliding.
 */
const val ITEM_GROUP_ID = "item-group-id"
const val ITEM_TITLE_ATTRIBUTE = "item-title"
const val ITEM_CREATED_BY_ATTRIBUTE = "created-by-id"
const val ITEM_SUBSCRIBED_BY_ATTRIBUTE = "subscribed-by-id"
const val ITEM_CREATED_AT_ATTRIBUTE = "created-at"
const val ITEM_SUBITEM_COLUMN = "subitems-filter"
const val SUBITEM_SORT = "subitems-sort"

/**
 * The two request codes are kept distinct so a result handler can tell the flexible and immediate
 * update flows apart. Both fit within 16 bits, since 55000 and 56000 are below 65536.
 */
const val FLEXIBLE_IN_APP_UPDATE_REQUEST_CODE = 55000
const val IMMEDIATE_IN_APP_UPDATE_REQUEST_CODE = 56000

const val LINK_URL_KEY = "url"
const val LINK_DISPLAY_TEXT_KEY = "displayText"

const val TIMELINE_START_KEY = "start"
const val TIMELINE_END_KEY = "end"

/**
 * Argument names carried in fragment results that report a board being deleted, trashed, archived
 * or no longer accessible.
 */
const val FRAGMENT_RESULT_ARG_BOARD_DELETED_ID = "deletedBoardId"
const val FRAGMENT_RESULT_ARG_LOST_BOARD_ACCESS_ID = "lostBoardAccessId"
const val FRAGMENT_RESULT_ARG_BOARD_TRASHED_ID = "trashedBoardId"
const val FRAGMENT_RESULT_ARG_BOARD_ARCHIVED_ID = "archivedBoardId"

/**
 * Invitation keys reuse plain strings. "code", "email" and "slug" also appear as ARG_CODE_KEY,
 * ARG_OTP_EMAIL and ARG_SLUG_KEY, so each of these pairs addresses the same bundle entry.
 */
const val ARG_INVITATION_CODE = "code"
const val ARG_INVITATION_EMAIL = "email"
const val ARG_INVITATION_WORKSPACE_SLUG = "slug"

const val ARG_OTP_EMAIL = "email"
const val ARG_OTP_ACCOUNT_LOCKED = "accountLocked"
const val ARG_OTP_RESEND_EMAIL_BLOCKED_UNTIL = "resendEmailBlockedUntil"
const val ARG_OTP_CHALLENGE_ID = "challengeId"

const val ARG_CHOOSE_WORKSPACE_EXCHANGE_TOKEN = "exchangeToken"
const val ARG_CHOOSE_WORKSPACE_FLOW_TYPE = "flowType"

const val ARG_CHOOSE_TIMEZONE = "ARG_CHOOSE_TIMEZONE"

const val KANBAN_VIEW_TYPE = "KANBAN"
const val TABLE_VIEW_TYPE = "TABLE"

/**
 * In the Fragment Result API, a request key names the channel and the other keys name entries
 * inside the result bundle. A listener only receives results that were set under its own request
 * key.
 */
const val AUTH_CHOOSE_WORKSPACE_REQUEST_KEY = "AUTH_CHOOSE_WORKSPACE_REQUEST_KEY"
const val AUTH_CHOOSE_WORKSPACE_RESULT_KEY = "AUTH_CHOOSE_WORKSPACE_RESULT_KEY"
const val AUTH_CHOOSE_WORKSPACE_RESULT_SUCCESS = "SUCCESS"
const val AUTH_CHOOSE_WORKSPACE_SLUG_KEY = "AUTH_CHOOSE_WORKSPACE_SLUG_KEY"
const val AUTH_CHOOSE_WORKSPACE_ID_KEY = "AUTH_CHOOSE_WORKSPACE_ID_KEY"
const val AUTH_CHOOSE_WORKSPACE_USER_ID_KEY = "AUTH_CHOOSE_WORKSPACE_USER_ID_KEY"
const val AUTH_CHOOSE_WORKSPACE_REFRESH_TOKEN_KEY = "AUTH_CHOOSE_WORKSPACE_REFRESH_TOKEN_KEY"

const val FRAGMENT_RESULT_BREADCRUMB_SPACE_CLICKED = "FRAGMENT_RESULT_BREADCRUMB_SPACE_CLICKED"
const val FRAGMENT_RESULT_BREADCRUMB_BOARD_CLICKED = "FRAGMENT_RESULT_BREADCRUMB_BOARD_CLICKED"
const val FRAGMENT_RESULT_ARG_BREADCRUMB_ITEM_ID = "FRAGMENT_RESULT_ARG_BREADCRUMB_ITEM_ID"
const val FRAGMENT_RESULT_ARG_BREADCRUMB_SPACE_ID = "FRAGMENT_RESULT_ARG_BREADCRUMB_SPACE_ID"
const val FRAGMENT_RESULT_ARG_BREADCRUMB_SCROLL_TO_TOP = "FRAGMENT_RESULT_ARG_BREADCRUMB_SCROLL_TO_TOP"
const val FRAGMENT_RESULT_ARG_BREADCRUMB_SHOW_MY_OTHER_BOARDS = "FRAGMENT_RESULT_ARG_BREADCRUMB_SHOW_MY_OTHER_BOARDS"

const val FRAGMENT_RESULT_BOARD_DELETED_REQUEST_KEY = "BOARD_DELETED_REQUEST_KEY"

const val FRAGMENT_RESULT_CHOOSE_TEMPLATE_REQUEST_KEY = "FRAGMENT_RESULT_CHOOSE_TEMPLATE_REQUEST_KEY"
const val FRAGMENT_RESULT_CHOOSE_TIMEZONE_REQUEST_KEY = "FRAGMENT_RESULT_CHOOSE_TIMEZONE_REQUEST_KEY"

const val AUTH_ERROR_EXTRA = "AUTH_ERROR_EXTRA"
const val AUTH_TOKEN_EXTRA = "AUTH_TOKEN_EXTRA"
const val AUTH_PROVIDER_URL_EXTRA = "AUTH_PROVIDER_URL_EXTRA"

/**
 * AUTH_CHECK_RESULT_SUCCESS has the same value as AUTH_CHOOSE_WORKSPACE_RESULT_SUCCESS, so
 * comparing the strings alone can't tell which flow produced the result.
 */
const val AUTH_CHECK_RESULT_KEY = "AUTH_CHECK_RESULT_KEY"
const val AUTH_CHECK_RESULT_SUCCESS = "SUCCESS"
const val AUTH_CHECK_RESULT_CANCELED = "CANCELED"

const val AUTH_PROVIDER_GOOGLE_GLOBAL_ID = "googleglobal"
const val AUTH_PROVIDER_APPLE_ID = "apple"
const val AUTH_OPTION_USERNAME_AND_PASSWORD = "usernamepassword"

/**
 * Filter and column keys for the archive and trash listings; each key is prefixed with its
 * listing's name, so the two sets stay distinct.
 */
const val ARCHIVE_BOARDS_FILTER = "archive-boards-filter"
const val ARCHIVE_DELETED_DATE = "archive-deleted-date"
const val ARCHIVE_DELETED_BY = "archive-deleted-by"

const val TRASH_BOARDS_FILTER = "trash-boards-filter"
const val TRASH_DELETED_DATE = "trash-deleted-date"
const val TRASH_DELETED_BY = "trash-deleted-by"
const val TRASH_ENTITY_TYPE = "trash-entity-type"
const val ARCHIVE_ENTITY_TYPE = "archive-entity-type"
