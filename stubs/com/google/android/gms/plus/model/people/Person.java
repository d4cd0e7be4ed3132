/* Stand-in for Google Play services' Person (People API; not served on any registry). */
package com.google.android.gms.plus.model.people;

/**
 * A Google+ profile. g/f = birthday ("yyyy-MM-dd"), k/j = gender (0 male, 1 female),
 * i/h = cover (h().d().d() = its URL), m/l and e/d = two profile words (occupation, skills).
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

    public boolean g() {
        return birthday != null;
    }

    public String f() {
        return birthday;
    }

    public boolean k() {
        return gender != null;
    }

    public int j() {
        return gender;
    }

    public boolean i() {
        return coverUrl != null;
    }

    public a h() {
        return new a();
    }

    public boolean m() {
        return occupation != null;
    }

    public String l() {
        return occupation;
    }

    public boolean e() {
        return skills != null;
    }

    public String d() {
        return skills;
    }

    /** Cover: d() = cover photo. */
    public final class a {
        public b d() {
            return new b();
        }
    }

    /** Cover photo: d() = URL. */
    public final class b {
        public String d() {
            return coverUrl;
        }
    }
}
