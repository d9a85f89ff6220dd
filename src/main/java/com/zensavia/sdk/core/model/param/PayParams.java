/*
 * Mutable bean the game fills to start a payment. ActivityHelper.preparePayParams fills defaults
 * in place, and toPayParamBean copies every field into the request bean, including the optional
 * nested role info.
 */
package com.zensavia.sdk.core.model.param;

import com.zensavia.sdk.core.NotProguard;

/**
 * 支付参数
 */
@NotProguard
public class PayParams {

    /**
     * Must be non-empty, or checkPayParamBean fails the payment with code -107.
     */
    private String orderId;
    /**
     * A copied value of zero or less fails checkPayParamBean.
     */
    private float price;
    /**
     * preparePayParams turns zero or less into 1.
     */
    private int count;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * preparePayParams turns null or empty into "CNY".
     */
    private String currencyName;
    private int exchangeRate;
    /**
     * preparePayParams turns null into an empty string; other text passes unchanged.
     */
    private String extension;
    /**
     * May be null: conversion for payment then gives an empty role bean instead of null.
     */
    private RoleInfoParams roleInfo;

    public String getOrderId() {
        return orderId;
    }

    public float getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public String getExtension() {
        return extension;
    }

    public RoleInfoParams getRoleInfo() {
        return roleInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setRoleInfo(RoleInfoParams roleInfo) {
        this.roleInfo = roleInfo;
    }
}
