/*
 * Holds one news list item as eight String fields. A one-argument constructor sets only type, and
 * plain getters and setters cover the rest.
 */
package com.zalriza.houe.bean;

/**
 * 资讯列表项，type 决定布局："1"-"3" 图片数，"4" 底部，"5" 加载更多
 */
public class GetNewsListUserTypeIdDataBean {
    private String id;
    private String type;
    private String title;
    private String publisher;
    private String add_time;
    /**
     * img1 to img3 are three separate fields; nothing here ties how many of them are filled to the
     * value of type.
     */
    private String img1;
    private String img2;
    private String img3;

    public GetNewsListUserTypeIdDataBean() {
    }

    /**
     * Sets only type and leaves id, title, publisher, add_time and the three image fields null, so
     * code that renders such an entry must null-check those fields before reading them.
     */
    public GetNewsListUserTypeIdDataBean(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }
}
