/*
 * Immutable RxBus event with one purchase's details. GameActivity passes them unchanged, in
 * constructor order, to TenjinSDK.transaction.
 */
package com.evrovex.rx.event;

public class ReportPurchaseToTenJinEvent {
    private final String productId;
    private final String currency;
    private final int quantity;
    private final double price;
    private final String purchaseData;
    private final String signature;

    /**
     * BillHelperTest expects a paid 4.99cash3 purchase to arrive as productId 4.99cash3, currency
     * USD, quantity 1 and price 4.99, with purchaseData starting with "{".
     */
    public ReportPurchaseToTenJinEvent(String productId, String currency, int quantity, double price,
                                       String purchaseData, String signature) {
        this.productId = productId;
        this.currency = currency;
        this.quantity = quantity;
        this.price = price;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    public String getProductId() {
        return productId;
    }

    public String getCurrency() {
        return currency;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }
}
