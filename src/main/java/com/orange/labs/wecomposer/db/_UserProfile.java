/*
 * Holds a user profile's name and asset as public columns and converts between this companion and
 * UserProfile. fromObject copies both strings after the superclass copy. toObject rebuilds a
 * UserProfile from the id, name and asset. The static functions apply that conversion to lists and
 * wrap the list version in a suspend-shaped transform usable by Flow mapping.
 */
package com.orange.labs.wecomposer.db;

import androidx.arch.core.util.Function;

import com.obdaren.devbricksx.database.RecordCompanion;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public class _UserProfile extends RecordCompanion {

    public String name;
    public String asset;

    /**
     * Creates an empty companion and fills it from the profile, so it holds the inherited id plus
     * the name and asset.
     */
    public static
    _UserProfile fromObject(UserProfile userProfile) {
        _UserProfile _userProfile = new _UserProfile();
        _userProfile.copyFieldsFromObject(userProfile);

        return _userProfile;
    }

    /**
     * The superclass fields are copied first, then the two profile strings, which are copied as
     * they are, nulls included.
     */
    public void copyFieldsFromObject(UserProfile userProfile) {
        super.copyFieldsFromObject(userProfile);

        this.name = userProfile.getName();
        this.asset = userProfile.getAsset();
    }

    /**
     * Only the superclass part is copied, because the name and asset are passed to the constructor
     * in toObject.
     */
    public void copyFieldsToObject(UserProfile userProfile) {
        super.copyFieldsToObject(userProfile);

    }

    @Override
    public
    UserProfile toObject() {
        // The constructor order is id, name, asset. Swapping the two strings would compile but
        // store each in the wrong field.
        UserProfile userProfile = new UserProfile(
                this.id,
                this.name,
                this.asset);
        // Running the superclass copy after construction carries over any extra state that
        // RecordCompanion keeps.
        this.copyFieldsToObject(userProfile);

        return userProfile;
    }

    static Function<_UserProfile, UserProfile> mapCompanionToObject
            = new Function<_UserProfile, UserProfile>() {
        @Override
        public UserProfile apply(_UserProfile input) {
            return input.toObject();
        }
    };

    /**
     * The continuation is not used, and the list conversion finishes before returning.
     */
    static Function2<List<_UserProfile>, Continuation<? super List<UserProfile>>, List<UserProfile>> mapCompanionsToObjectsSuspend
            = new Function2<List<_UserProfile>, Continuation<? super List<UserProfile>>, List<UserProfile>>() {
        @Override
        public List<UserProfile> invoke(List<_UserProfile> companions, Continuation<? super List<UserProfile>> continuation) {
            return mapCompanionsToObjects.apply(companions);
        }
    };

    /**
     * Each companion is converted in order into a new ArrayList. An empty input gives an empty
     * list, and a null input throws on size().
     */
    static Function<List<_UserProfile>, List<UserProfile>> mapCompanionsToObjects
            = new Function<List<_UserProfile>, List<UserProfile>>() {
        @Override
        public List<UserProfile> apply(List<_UserProfile> inputs) {
            List<UserProfile> songItems = new ArrayList<>();
            int size = inputs.size();
            for (int i = 0; i< size; i++) {
                songItems.add(mapCompanionToObject.apply(inputs.get(i)));
            }
            return songItems;
        }
    };


}
