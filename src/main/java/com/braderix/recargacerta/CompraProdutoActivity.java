package com.braderix.recargacerta;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppConfig;
import unnamed.LayoutIds;
import unnamed.MessageHandler;
import unnamed.CommandBuffer;
import unnamed.SendTask;
import unnamed.ViewIds;

/**
 * Sends a product purchase request (type 104) as soon as the screen opens.
 */
public class CompraProdutoActivity extends AppCompatActivity
{
    public String produto;
    public String nroCelular;
    public int valorCompra;

    public MessageHandler resultCallback = null;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_compra_produto);
        final TextView textView = (TextView)findViewById(ViewIds.textViewCompraProduto);
        final ImageView image = (ImageView)findViewById(ViewIds.imageViewCompraProduto);

        produto = getIntent().getStringExtra("produto");
        getIntent().getIntExtra("imagemResID", 0);
        nroCelular = getIntent().getStringExtra("nroCelular");
        valorCompra = getIntent().getIntExtra("valorCompra", 0);

        resultCallback = new MessageHandler(this, this);

        CommandBuffer request = new CommandBuffer(104);
        // Fields go in a fixed order: client id, session key, phone, product, value, trailer.
        request.appendField(AppConfig.clientId);
        request.appendField(AppConfig.sessionKey);
        request.appendString(nroCelular);
        request.appendString(produto);
        // Zero-padded to 7 digits: 1500 cents becomes "0001500". Values above 9999999 produce more
        // digits.
        String tmpValor = String.format("%07d", valorCompra);
        request.appendString(tmpValor);
        request.appendField(AppConfig.trailer);

        byte[] requestData = request.toByteArray();

        SendTask sendTask = new SendTask(requestData,
                40000, resultCallback,
                28, 29);

        sendTask.execute();
    }
}
