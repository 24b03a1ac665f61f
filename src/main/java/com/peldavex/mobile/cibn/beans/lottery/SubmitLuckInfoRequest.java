/*
 * Carries the personal details submitted for a user: user name, name, sex, age, schooling, phone
 * and address. One constructor takes the three numeric fields as strings and converts them, the
 * other takes ints directly; both fill every field, and only getters follow.
 */
package com.peldavex.mobile.cibn.beans.lottery;

public class SubmitLuckInfoRequest {


    /**
     * name : test
     * sex : 0
     * age : 0
     * schooling : 0
     * phone : 0
     * address : test
     */


    private String username;
    private String name;
    private int sex;
    private int age;
    private int schooling;
    private String phone;
    private String address;

    /**
     * @param username
     * @param name
     * @param sex      性别要转成int
     * @param age
     * @param phone
     * @param address
     */
    public SubmitLuckInfoRequest(String username, String name, String sex, String age, String schooling, String phone, String address) {
        this.username = username;
        this.name = name;
        // Each text number starts at 0 and keeps it when Integer.valueOf throws: "1" gives 1,
        // while null, "", " 1" with a space, "abc" or "2147483648" (past int range) all give 0.
        // The catch blocks are empty, so a failed parse cannot be told apart from a real 0, and
        // because each field has its own try, a bad sex value does not stop age or schooling from
        // converting.
        int mSex = 0;
        try {
            mSex = Integer.valueOf(sex);
        } catch (NumberFormatException e) {
        }
        int mAge = 0;
        try {
            mAge = Integer.valueOf(age);
        } catch (NumberFormatException e) {
        }
        int mSchooling = 0;
        try {
            mSchooling = Integer.valueOf(schooling);
        } catch (NumberFormatException e) {
        }
        this.sex = mSex;
        this.age = mAge;
        this.schooling = mSchooling;
        this.phone = phone;
        this.address = address;
    }


    /**
     * Takes the numbers already as ints and stores them unchanged, with no range check.
     */
    public SubmitLuckInfoRequest(String username, String name, int sex, int age, int schooling, String phone, String address) {
        this.username = username;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.schooling = schooling;
        this.phone = phone;
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getSchooling() {
        return schooling;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "SubmitLuckInfoRequest{" +
                "username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", schooling=" + schooling +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
