/*
 * Customer profile record that LiteOrm can store, keyed by the id the server gives rather than by
 * a generated one. Its fields are read through getters only; sex is held as the Sex enum and
 * integral as an int.
 */
package com.calvatro.physicalstore.common.model;

import com.calvatro.physicalstore.common.enums.Sex;
import com.litesuits.orm.db.annotation.PrimaryKey;

public class CustomerInfo {

    /** The server's customer id, kept as LiteOrm's key: one row per customer. */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    private long id;
    /**
     * Sent with the id in every order-list request from OrderGoodsListFragment.
     */
    private String key;
    private String phoneNo;
    private String nickname;
    private String name;
    private String address;
    private String birthday;
    /**
     * Stays null when unset, and Sex.getFrindlyString cannot be called on it then.
     */
    private Sex sex;
    private int integral;
    private String gradeName;
    private String headerImg;

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public Sex getSex() {
        return sex;
    }

    public int getIntegral() {
        return integral;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHeaderImg() {
        return headerImg;
    }
}
