/*
 * Contract for one invoice title record: saveInvoice takes an id and every field as a string,
 * while getInvoiceDetail and deleteInvoice take only that id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter for an invoice title: save, load and delete.
 */
public interface ICreateVoicePresenter {
    void saveInvoice(String id, String invoiceType, String invoiceObj, String companyUnitName, String unitName,
                     String taxpayerCode, String registeredAddress, String registeredPhone, String bankAccount, String bankName,
                     String recipientName, String recipientAddress, String recipientMobile, String contentType, String content,
                     String status, String recipientEmail);

    void getInvoiceDetail(String id);

    void deleteInvoice(String id);
}
