/*
 * Holds a user's name, phone and two email strings as plain mutable fields with getters and
 * setters. Nothing is checked, so each field can be null until set and can hold any text.
 */
package com.talrarel.earnmoney.adapter.bean;

/**
 * 用户的收货地址
 */
public class ContactAddress {

    private String userName;
    private String cellPhone;
    private String emailAddress;
    private String emailAddress2;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailAddress2() {
        return emailAddress2;
    }

    public void setEmailAddress2(String emailAddress2) {
        this.emailAddress2 = emailAddress2;
    }
}
