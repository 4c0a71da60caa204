// Stand-in for the card gateway client's sale: what SaleRequestTask posts to the gateway
// replacement, and the gateway's answer once posted.
package unnamed;

import org.springframework.http.ResponseEntity;

public final class SaleOrder {
    public String userName;
    public int amount;
    public PaymentCard card;
    transient ResponseEntity<String> response;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public SaleOrder withAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public PaymentCard create(String cardNumber, String brand) {
        card = new PaymentCard();
        card.cardNumber = cardNumber;
        card.brand = brand;
        return card;
    }

    public ResponseEntity<String> getResponse() {
        return response;
    }
}
