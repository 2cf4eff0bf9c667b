/*
 * Platform filter. With ANDROID, the test expects iOS friends to be left out.
 */
package com.kakao.sdk.partner.friend.model

enum class OsFilter {
    ALL, ANDROID, IOS
}
