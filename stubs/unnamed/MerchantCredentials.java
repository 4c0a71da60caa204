// Stand-in for the card gateway client's merchant credentials (the real gateway SDK can't be had).
package unnamed;

public final class MerchantCredentials {
    public String merchantId;
    public String merchantKey;
}
