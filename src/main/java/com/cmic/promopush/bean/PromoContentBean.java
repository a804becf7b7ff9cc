package com.cmic.promopush.bean;

/**
 * One promo as the servers send it. json is the promo's own JSON text, kept as received.
 * adPosType "1" is a window (popup) promo; creativeType "2" is a video.
 */
public class PromoContentBean {
    private final String actId;
    private final String contactId;
    private final String adPosType;
    private final String creativeType;
    private final String goUrl;
    private final String adUrl;
    private final String notifyTitle;
    private final String notifyText;
    private final String json;
    private String eventReachState;
    private boolean loadSuccess;

    public PromoContentBean(String actId, String contactId, String adPosType, String creativeType, String goUrl, String adUrl, String notifyTitle, String notifyText, String json) {
        this.actId = actId;
        this.contactId = contactId;
        this.adPosType = adPosType;
        this.creativeType = creativeType;
        this.goUrl = goUrl;
        this.adUrl = adUrl;
        this.notifyTitle = notifyTitle;
        this.notifyText = notifyText;
        this.json = json;
    }

    public boolean isWindow() {
        return "1".equals(adPosType);
    }

    public String getActId() {
        return actId;
    }

    public String getContactId() {
        return contactId;
    }

    public String getAdPosType() {
        return adPosType;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getNotifyText() {
        return notifyText;
    }

    public String getJsonString() {
        return json;
    }

    public String getEventReachState() {
        return eventReachState;
    }

    public void setEventReachState(String eventReachState) {
        this.eventReachState = eventReachState;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }
}
