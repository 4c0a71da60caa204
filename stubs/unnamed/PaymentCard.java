// Stand-in for the card gateway client's credit card of a sale.
package unnamed;

public final class PaymentCard {
    public String cardNumber;
    public String brand;
    public String expiration;
    public String cardHolder;
    public String customerName;

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
