/*
 * Describes a company with String fields, a list of domain strings, a list of EmployeeBean people
 * and a nested Contact that holds a telephone number. The class, Contact and EmployeeBean all
 * implement Serializable, and ArrayList is serializable. A whole instance, with its employees and
 * contact, can therefore pass through Java serialization in one piece. There is no logic beyond
 * getters and setters.
 */
package com.zalriza.houe.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 企业详情
 */
public class CompanyDetail implements Serializable {
    private String name;
    private String province;
    private String city;
    /**
     * registCapi is a String, so any capital amount arrives and leaves as text, with no numeric
     * parsing here.
     */
    private String econKind;
    private String registCapi;
    private String operName;
    private String address;
    private String brie;
    private String scope;
    private String icon;
    private String logo;
    private ArrayList<String> domains;
    private ArrayList<EmployeeBean> employees;
    /**
     * contact stays null until setContact is called, so calling getContact().getTelephone() on an
     * unfilled instance throws NullPointerException.
     */
    private CompanyDetail.Contact contact;

    /**
     * 企业联系方式
     */
    public static class Contact implements Serializable {
        /**
         * Contact is a static nested class, so it can be created and deserialized without an
         * enclosing CompanyDetail instance.
         */
        private String telephone;

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEconKind() {
        return econKind;
    }

    public void setEconKind(String econKind) {
        this.econKind = econKind;
    }

    public String getRegistCapi() {
        return registCapi;
    }

    public void setRegistCapi(String registCapi) {
        this.registCapi = registCapi;
    }

    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBrie() {
        return brie;
    }

    public void setBrie(String brie) {
        this.brie = brie;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ArrayList<String> getDomains() {
        return domains;
    }

    public void setDomains(ArrayList<String> domains) {
        this.domains = domains;
    }

    /**
     * Returns the stored employee list itself, so changes made through the result alter this
     * company's data.
     */
    public ArrayList<EmployeeBean> getEmployees() {
        return employees;
    }

    public void setEmployees(ArrayList<EmployeeBean> employees) {
        this.employees = employees;
    }

    public CompanyDetail.Contact getContact() {
        return contact;
    }

    public void setContact(CompanyDetail.Contact contact) {
        this.contact = contact;
    }
}
