package com.cmic.promopush;

/** Told when the user closes the promo dialog or taps its image (url: goUrl with the tracking query). */
public interface OnPromoDialogCallBack {
    void onCancel(String actId, String contactId);

    void onImageClick(String actId, String contactId, String url);
}
