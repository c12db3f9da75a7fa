/*
 * A plain holder for one recipient row plus values the lists work out, filled through setters and
 * read through getters with no checks. budget and spent are boxed Longs and may be null.
 * percentage is an int, so it can hold only whole percents.
 */
package com.fenvelio.christmasgifts.model;

/**
 * One recipient row as the recipient and splits lists show it, with the budget, the amount spent
 * and, for the splits lists, the share of the total budget in percent.
 */
public class RecipientResponse {

    private int recipientId;
    private String fname;
    private String lname;
    /**
     * Boxed, so unboxing a null budget throws NullPointerException.
     */
    private Long budget;
    /**
     * Boxed like budget; a null value throws when unboxed.
     */
    private Long spent;
    /**
     * Has a setter but no getter, like dateAdded; the group is shown through groupName.
     */
    private int groupId;
    private String dateAdded;
    private String imageName;
    private String groupName;
    /**
     * A whole percent of the total budget; for example, a budget of 150 out of 600 is 25.
     */
    private int percentage;
    /**
     * false by default; only its setter changes it.
     */
    private boolean crossflag;

    public int getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public Long getBudget() {
        return budget;
    }

    public void setBudget(Long budget) {
        this.budget = budget;
    }

    public Long getSpent() {
        return spent;
    }

    public void setSpent(Long spent) {
        this.spent = spent;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public boolean isCrossflag() {
        return crossflag;
    }

    public void setCrossflag(boolean crossflag) {
        this.crossflag = crossflag;
    }
}
