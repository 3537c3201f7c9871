/*
 * One user model reused for profiles, friend lists, group members and search rows, so any instance
 * fills only some fields. Besides data fields it carries list-only state: itemFlag for placeholder
 * cells, the ints viewType and searchType, and the selected and click toggles. Serializing an
 * instance also serializes its set object fields.
 */
package com.zalriza.houe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息（个人资料、好友、群成员、搜索结果等列表项）
 */
public class UserInfo implements Serializable {
    /**
     * id and uid are separate fields and neither is derived from the other, so code that needs a
     * user key must know which one its source fills.
     */
    private String id;
    private String uid;
    private String nickname;
    private String headimg;
    private String name;
    private String sex;
    private String area;
    private String autograph;
    /**
     * type, state, student, group and forbid are stored verbatim; their allowed values are not
     * checked here.
     */
    private String type;
    private String telephone;
    private String account;
    private String company;
    private String position;
    /**
     * stock_code and stockcode are two independent fields; setting one leaves the other unchanged.
     */
    private String stock_code;
    private String stockcode;
    private String logo;
    private String class_num;
    private String user_level;
    private String add_time;
    /**
     * is_follow, is_friend, is_friends and is_attention are strings, not booleans, so checks
     * compare their text, and null means the value was never set.
     */
    private String is_follow;
    private String is_friend;
    private String is_friends;
    private String is_attention;
    private String state;
    private String student;
    private String group;
    private String forbid;
    /**
     * pinyin is stored as given; nothing here computes it from nickname or name.
     */
    private String pinyin;
    /**
     * Stays null for a normal user built with the no-argument constructor, which is how a real
     * entry differs from a placeholder.
     */
    private String itemFlag;
    private String content;
    /**
     * mContent is a second text field separate from content, reached through getmContent and
     * setmContent.
     */
    private String mContent;
    /**
     * imageMap, imageUrl and photoType are independent strings; setting one does not update the
     * others.
     */
    private String imageMap;
    private String imageUrl;
    private String photoType;
    private String province;
    private String city;
    /**
     * domains and gallery keep the caller's list objects, so changes made to a list after setting
     * it show through the getter.
     */
    private List<String> domains;
    /**
     * When gallery or companyDetail is set, serializing the user writes them too, so HumanVeinInfo
     * and CompanyDetail must then be Serializable or writing fails.
     */
    private List<HumanVeinInfo> gallery;
    private CompanyDetail companyDetail;
    /**
     * viewType and searchType default to 0, and selected and click to false, so a new instance
     * starts unselected with type 0.
     */
    private int viewType;
    private int searchType;
    private boolean selected;
    private boolean click;

    /**
     * Builds an empty user; every field is null, 0 or false until set.
     */
    public UserInfo() {
    }

    /**
     * @param itemFlag 列表中的占位项："1" 添加按钮，"2" 删除按钮
     */
    public UserInfo(String itemFlag) {
        // Every other field keeps its default, so a placeholder has no id or name, and code that
        // renders it must check itemFlag first.
        this.itemFlag = itemFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getClass_num() {
        return class_num;
    }

    public void setClass_num(String class_num) {
        this.class_num = class_num;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getIs_friends() {
        return is_friends;
    }

    public void setIs_friends(String is_friends) {
        this.is_friends = is_friends;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getForbid() {
        return forbid;
    }

    public void setForbid(String forbid) {
        this.forbid = forbid;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getItemFlag() {
        return itemFlag;
    }

    public void setItemFlag(String itemFlag) {
        this.itemFlag = itemFlag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getImageMap() {
        return imageMap;
    }

    public void setImageMap(String imageMap) {
        this.imageMap = imageMap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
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

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public List<HumanVeinInfo> getGallery() {
        return gallery;
    }

    public void setGallery(List<HumanVeinInfo> gallery) {
        this.gallery = gallery;
    }

    public CompanyDetail getCompanyDetail() {
        return companyDetail;
    }

    public void setCompanyDetail(CompanyDetail companyDetail) {
        this.companyDetail = companyDetail;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * selected and click are mutable UI state; toggling them on a shared instance affects every
     * list that holds the same object.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
