/*
 * avatar_url stays null when the answer lacks that key.
 */
package com.xxx.networklibrary.response

/** uploadAvatar's answer: the stored avatar, then sent as avatar_url to editUserInfo. */
class SetAvatarInfo {
    var avatar_url: String? = null
}
