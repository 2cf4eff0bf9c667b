/*
 * Holds the fixed starting values for a friend picker's options: talk friends, no friend filter,
 * automatic appearance and orientation, and every operating system. Each value is set once when
 * the class loads, and callers read it either as a static field or through the matching getter on
 * the shared INSTANCE.
 */
package app.friendpicker.config;

import com.kakao.sdk.partner.friend.model.OsFilter;
import com.kakao.sdk.partner.friend.model.PickerFriendFilter;
import com.kakao.sdk.partner.friend.model.PickerFriendType;
import com.kakao.sdk.partner.friend.model.PickerOrientation;
import com.kakao.sdk.partner.friend.model.ViewAppearance;

import org.jetbrains.annotations.NotNull;

public final class FriendPickerDefaults {
    /**
     * INSTANCE is built before the static block runs, but that is harmless because the getters
     * read the static fields only when called.
     */
    public static final FriendPickerDefaults INSTANCE = new FriendPickerDefaults();
    
    @NotNull
    public static final PickerFriendType defaultFriendType;
    @NotNull
    public static final PickerFriendFilter defaultFriendFilter;
    @NotNull
    public static final ViewAppearance defaultAppearance;
    @NotNull
    public static final OsFilter defaultOsFilter;
    @NotNull
    public static final PickerOrientation defaultOrientation;
    
    static {
        // Setting every field in one static block means each is final and non-null before outside
        // code can read it.
        defaultFriendType = PickerFriendType.KAKAO_TALK;
        defaultFriendFilter = PickerFriendFilter.NONE;
        defaultAppearance = ViewAppearance.AUTO;
        defaultOsFilter = OsFilter.ALL;
        defaultOrientation = PickerOrientation.AUTO;
    }
    
    @NotNull
    public final PickerFriendType getDefaultFriendType() {
        return defaultFriendType;
    }
    
    @NotNull
    public final PickerFriendFilter getDefaultFriendFilter() {
        return defaultFriendFilter;
    }
    
    @NotNull
    public final ViewAppearance getDefaultAppearance() {
        return defaultAppearance;
    }
    
    @NotNull
    public final OsFilter getDefaultOsFilter() {
        return defaultOsFilter;
    }
    
    @NotNull
    public final PickerOrientation getDefaultOrientation() {
        return defaultOrientation;
    }
}
