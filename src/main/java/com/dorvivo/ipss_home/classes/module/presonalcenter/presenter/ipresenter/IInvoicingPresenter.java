/*
 * Contract for requesting an invoice: saveInvoice sends buyer and recipient details with the
 * chosen bills in a single ids string, and getInvoiceDetail loads one invoice by its id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter for asking for an invoice of paid bills.
 */
public interface IInvoicingPresenter {
    void saveInvoice(String invoiceTypeCode, String buyerName, String buyerTaxNo, String ticketRecipient,
                     String buyerPhone, String invoiceType, String ids, String buyerEmail, String reserved8,
                     String reserved9, String buyerAddress, String buyerPhoneNum, String buyerBank, String buyerAccount);

    void getInvoiceDetail(String invoiceId);
}
