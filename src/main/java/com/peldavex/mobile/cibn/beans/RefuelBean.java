package com.peldavex.mobile.cibn.beans;

/**
 * Request of a cheer for a person.
 */
public class RefuelBean {
    public int personId;

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }
}
