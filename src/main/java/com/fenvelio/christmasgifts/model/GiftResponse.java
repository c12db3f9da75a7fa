/*
 * A plain holder for one gift row together with its recipient's name, group and picture. It is
 * filled through setters and read through getters with no checks. Ids and the purchased flag are
 * ints, while the price is a boxed Long and so may be null.
 */
package com.fenvelio.christmasgifts.model;

/**
 * One gift row as the gift lists show it. A giftid of 0 marks a blank "add gift" row.
 */
public class GiftResponse {

    private int giftid;
    /**
     * 0 when the gift has no recipient, the value AddGiftActivity stores for "nobody".
     */
    private int peopleId;
    private String giftname;
    /**
     * Boxed, so unboxing a null price throws NullPointerException.
     */
    private Long price;
    /**
     * 1 when bought and 0 otherwise, as AddGiftActivity writes it from the check box.
     */
    private int isPurchased;
    /**
     * Has a setter but no getter, so nothing here reads it back.
     */
    private String purchasedDate;
    private String groupName;
    private String recipientName;
    private String imageName;

    public int getGiftid() {
        return giftid;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public int getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(int peopleId) {
        this.peopleId = peopleId;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(int isPurchased) {
        this.isPurchased = isPurchased;
    }

    public void setPurchasedDate(String purchasedDate) {
        this.purchasedDate = purchasedDate;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
