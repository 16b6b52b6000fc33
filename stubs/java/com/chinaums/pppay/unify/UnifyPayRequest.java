/* Stand-in for the UnionPay unified payment plugin's UnifyPayRequest: the channel and the order
 * data from the server. */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public String payChannel;
    public String payData;
}
