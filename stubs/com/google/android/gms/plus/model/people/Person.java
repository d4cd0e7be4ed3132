/* Stand-in for Google Play services' Person (People API; not served on any registry). */
package com.google.android.gms.plus.model.people;

/**
 * A Google+ profile: birthday ("yyyy-MM-dd"), gender (0 male, 1 female), cover photo URL,
 * occupation and skills.
 */
public final class Person {

    private final String birthday;
    private final Integer gender;
    private final String coverUrl;
    private final String occupation;
    private final String skills;

    public Person(String birthday, Integer gender, String coverUrl, String occupation, String skills) {
        this.birthday = birthday;
        this.gender = gender;
        this.coverUrl = coverUrl;
        this.occupation = occupation;
        this.skills = skills;
    }

    public boolean hasBirthday() {
        return birthday != null;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean hasGender() {
        return gender != null;
    }

    public int getGender() {
        return gender;
    }

    public boolean hasCover() {
        return coverUrl != null;
    }

    public Cover getCover() {
        return new Cover();
    }

    public boolean hasOccupation() {
        return occupation != null;
    }

    public String getOccupation() {
        return occupation;
    }

    public boolean hasSkills() {
        return skills != null;
    }

    public String getSkills() {
        return skills;
    }

    /** The profile's cover. */
    public final class Cover {
        public CoverPhoto getCoverPhoto() {
            return new CoverPhoto();
        }

        /** The cover's photo. */
        public final class CoverPhoto {
            public String getUrl() {
                return coverUrl;
            }
        }
    }
}
