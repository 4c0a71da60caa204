// Stand-in for the card gateway client's sale request: posts the SaleOrder as JSON to the gateway
// replacement (stubs.GatewayServer) at the environment's URL, with the merchant's credentials in
// headers. A refused request is kept in exception; the answer goes into the sale's response.
package unnamed;

import android.os.AsyncTask;

import com.google.gson.Gson;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

public final class SaleRequestTask extends AsyncTask<SaleOrder, Void, SaleOrder> {
    public final MerchantCredentials merchant;
    public final GatewayEnvironment environment;
    public GatewayException exception;

    public SaleRequestTask(MerchantCredentials merchant, GatewayEnvironment environment) {
        this.merchant = merchant;
        this.environment = environment;
    }

    @Override
    protected SaleOrder doInBackground(SaleOrder... sales) {
        SaleOrder sale = sales[0];
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("MerchantId", merchant.merchantId);
        headers.set("MerchantKey", merchant.merchantKey);
        try {
            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
            sale.response = restTemplate.exchange(environment.url + "sales", HttpMethod.POST,
                    new HttpEntity<>(new Gson().toJson(sale), headers), String.class);
        } catch (HttpStatusCodeException e) {
            exception = new GatewayException(new GatewayError(e.getStatusCode().value(), e.getResponseBodyAsString()));
        }
        return sale;
    }
}
