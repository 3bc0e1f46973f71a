/*
 * Holds an editable copy of a User's profile fields, built from that User, and reports whether the
 * edits differ from the User they started from.
 */
package com.valvivik.android.data.model.users

import com.valvivik.android.data.model.icon.IconUrl

data class UserEdit(
    val id: Long,
    var name: String,
    var email: String,
    var title: String?,
    var phone: String?,
    var mobilePhone: String?,
    var languageTag: String,
    var timeZone: String?,
    var skype: String?,
    var location: String?,
    var birthDay: String?,
    var workAnniversary: String?,
    var photoBackgroundColor: String?,
    var photoUrls: IconUrl?,
    var customFields: MutableMap<String, String?>?
) {
    /**
     * Copies every field from the User, taking languageTag from the user's language, and puts
     * customFields into a new mutable map so edits leave the User's map unchanged.
     */
    constructor(user: User) :
            this(
                id = user.id,
                name = user.name,
                email = user.email,
                title = user.title,
                phone = user.phone,
                mobilePhone = user.mobilePhone,
                languageTag = user.language.tag,
                timeZone = user.timeZone,
                skype = user.skype,
                location = user.location,
                birthDay = user.birthDay,
                workAnniversary = user.workAnniversary,
                photoBackgroundColor = user.photoBackgroundColor,
                photoUrls = user.photoUrls,
                customFields = user.customFields?.toMutableMap()
            )

    /**
     * Returns true when any compared field differs from initialUser; email and languageTag are not
     * compared. With a null initialUser every right side is null, so the non-null name alone makes
     * the result true.
     */
    fun hasUserMadeChanges(initialUser: User?): Boolean {
        // customFields is compared by map content, so a copy holding the same entries counts as
        // unchanged.
        return phone != initialUser?.phone ||
                name != initialUser?.name ||
                title != initialUser?.title ||
                mobilePhone != initialUser?.mobilePhone ||
                timeZone != initialUser?.timeZone ||
                skype != initialUser?.skype ||
                location != initialUser?.location ||
                birthDay != initialUser?.birthDay ||
                workAnniversary != initialUser?.workAnniversary ||
                photoBackgroundColor != initialUser?.photoBackgroundColor ||
                photoUrls != initialUser?.photoUrls ||
                customFields != initialUser?.customFields
    }

}
