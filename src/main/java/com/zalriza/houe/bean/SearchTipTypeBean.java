/*
 * Holds two MultipleBaseItem lists, result and companyresult, in package-private fields; getters
 * and setters hand the same list objects in and out, and either stays null until set.
 */
package com.zalriza.houe.bean;

import java.util.ArrayList;

public class SearchTipTypeBean {

    ArrayList<MultipleBaseItem> result;
    ArrayList<MultipleBaseItem> companyresult;

    public ArrayList<MultipleBaseItem> getResult() {
        return result;
    }

    public void setResult(ArrayList<MultipleBaseItem> result) {
        this.result = result;
    }

    public ArrayList<MultipleBaseItem> getCompanyresult() {
        return companyresult;
    }

    public void setCompanyresult(ArrayList<MultipleBaseItem> companyresult) {
        this.companyresult = companyresult;
    }

}
