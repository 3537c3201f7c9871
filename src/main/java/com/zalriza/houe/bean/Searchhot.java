/*
 * A MultipleBaseItem fixed to item type 2 that carries a search word, name, count and hot flag.
 * Gson reads the JSON keys hot and search_word into is_hot and searchWord, and the other fields
 * under their own names.
 */
package com.zalriza.houe.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Searchhot extends MultipleBaseItem implements Serializable {

    private String count;
    @SerializedName("hot")
    private int is_hot;
    private String name;
    /**
     * isChoosed and is_choosed are separate flags; setting one never changes the other.
     */
    private boolean isChoosed = false;
    private int is_choosed = 0;
    @SerializedName("search_word")
    private String searchWord;

    public Searchhot(int itemType) {
        // the item type is always 2, whatever is passed in
        super(2);
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    /**
     * True only when is_hot is exactly 1; 0, 2 or any other value reads as false, while getIs_hot
     * returns the raw int.
     */
    public boolean isIs_hot() {
        return is_hot == 1;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getIs_hot() {
        return is_hot;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public int getIs_choosed() {
        return is_choosed;
    }

    public void setIs_choosed(int is_choosed) {
        this.is_choosed = is_choosed;
    }
}
