package com.braderix.recargacerta;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.app.RecargaCertaApp;

import java.util.Arrays;

import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.ByteUtils;
import unnamed.LayoutIds;
import unnamed.MessageHandler;
import unnamed.CommandBuffer;
import unnamed.SendTask;
import unnamed.ViewIds;

/**
 * Sends a product purchase request (type 104) as soon as the screen opens.
 * MessageHandler type 3 signs on first when nothing has (11), confirms the NSU it gets (102), and
 * the screen then shows and stores the outcome of the purchase idCompra.
 */
public class CompraProdutoActivity extends AppCompatActivity
{
    public String produto;
    public String nroCelular;
    public int valorCompra;
    public long idCompra;

    public MessageHandler resultCallback = null;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_compra_produto);
        final TextView textView = (TextView)findViewById(ViewIds.textViewCompraProduto);
        final ImageView image = (ImageView)findViewById(ViewIds.imageViewCompraProduto);

        produto = getIntent().getStringExtra("produto");
        image.setImageResource(getIntent().getIntExtra("imagemResID", 0));
        nroCelular = getIntent().getStringExtra("nroCelular");
        valorCompra = getIntent().getIntExtra("valorCompra", 0);
        idCompra = getIntent().getLongExtra("idCompra", 0);

        resultCallback = new MessageHandler(this, this);

        // Only a paid purchase not yet delivered is sent; any other shows its status.
        Compra compra = RecargaCertaApp.compraBox.get(idCompra);
        if (compra.getStatus() != Compra.STATUS_PAGAMENTO_RECEBIDO) {
            textView.setText(Compra.strStatus[compra.getStatus()]);
            return;
        }
        // A process that never signed on signs on first (11); the reply (12) sends the purchase.
        if (!AppConfig.signedOn) {
            CommandBuffer signOn = new CommandBuffer(11);
            signOn.appendField(AppConfig.clientId);
            Time today = new Time(Time.getCurrentTimezone());
            today.setToNow();
            signOn.appendString(String.format("%02d%02d%02d", today.monthDay, today.month + 1, today.year - 2000));
            signOn.appendField(ByteUtils.randomBytes(32));
            signOn.appendField(ByteUtils.randomBytes(32));
            signOn.appendField(Arrays.copyOf("524-506-905".getBytes(), 32));
            signOn.appendString("4");
            new SendTask(signOn.toByteArray(), 40000, resultCallback, 12, 13).execute();
            return;
        }
        envia();
    }

    /** Sends the purchase (104) with the session's key. */
    public final void envia()
    {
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

    /** This screen for a paid phone or product purchase. */
    public static Intent intent(Context context, Compra compra)
    {
        return new Intent(context, CompraProdutoActivity.class).putExtra("produto", compra.getProduto())
                .putExtra("nroCelular", compra.getNumeroCelular()).putExtra("valorCompra", compra.getValor())
                .putExtra("imagemResID", compra.getImageResID()).putExtra("idCompra", compra.id);
    }

    /** Confirms the purchase whose NSU the server gave (AppConfig.nsu), as a card write is confirmed. */
    public final void confirma()
    {
        CommandBuffer request = new CommandBuffer(102);
        request.appendField(AppConfig.clientId);
        request.appendField(AppConfig.sessionKey);
        request.appendField(AppConfig.nsu);
        request.appendField(new byte[] {0});
        request.appendField(new byte[] {0});
        new SendTask(request.toByteArray(), 10000, resultCallback, 30, 31).execute();
    }

    /** Shows and stores the outcome: approved with the NSU when erro is null, else failed with erro. */
    public final void conclui(String erro)
    {
        Compra compra = RecargaCertaApp.compraBox.get(idCompra);
        String nsu = new String(AppConfig.nsu).trim();
        if (erro == null) {
            compra.setStatus(Compra.STATUS_APROVADA);
            compra.setNsuCompra(nsu);
            compra.setStrErroSPTrans("");
        } else {
            compra.setStatus(Compra.STATUS_FALHA);
            compra.setStrErroSPTrans(erro);
        }
        ((TextView) findViewById(ViewIds.textViewCompraProduto)).setText(erro == null ? "NSU: " + nsu : erro);
        RecargaCertaApp.compraBox.put(compra);
        AppInitializer.publica(compra);
    }
}
