/*
 * Models the signed-in user, built either from the server's user object by ApiClient.getUser or
 * empty through the no-arg constructor, and then changed through its setters. The two notification
 * flags have getters only, so they keep whatever the constructor set.
 */
package com.miretor.wings.data;

import org.json.JSONObject;

public class User {

    private int id;
    private int customerId;
    private String login;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private boolean verified;
    /**
     * Balances are kept as the strings the server sent, not as numbers, so nothing here rounds or
     * parses them.
     */
    private String availableBalance;
    private String totalBalance;
    private boolean unlimitedCredit;
    /**
     * Both notification flags start true, so a User made by the no-arg constructor agrees with one
     * parsed from JSON without these keys.
     */
    private Boolean pushNotification = true;
    private Boolean smsReceive = true;

    /**
     * Leaves every field at its default, except the two notification flags, which stay true.
     */
    public User() {
    }

    public User(JSONObject json) {
        // optInt and optString return 0 and an empty string for missing keys, so a partial reply
        // still builds a User, and nothing checks that it has an id.
        id = json.optInt("id");
        customerId = json.optInt("customer_id");
        login = json.optString("login");
        firstName = json.optString("first_name");
        lastName = json.optString("last_name");
        email = json.optString("email");
        phone = json.optString("phone");
        // verified and unlimited_credit fall back to false when they are missing.
        verified = json.optBoolean("verified");
        // Missing balances read as "0" rather than as an empty string.
        availableBalance = json.optString("available_balance", "0");
        totalBalance = json.optString("total_balance", "0");
        unlimitedCredit = json.optBoolean("unlimited_credit");
        // The fallback true matches the field initializers, and a value that is neither a boolean
        // nor a "true"/"false" string also yields true.
        pushNotification = json.optBoolean("push_notification", true);
        smsReceive = json.optBoolean("sms_receive", true);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public boolean isUnlimitedCredit() {
        return unlimitedCredit;
    }

    public void setUnlimitedCredit(boolean unlimitedCredit) {
        this.unlimitedCredit = unlimitedCredit;
    }

    public Boolean getPushNotification() {
        return pushNotification;
    }

    public Boolean getSmsReceive() {
        return smsReceive;
    }
}
