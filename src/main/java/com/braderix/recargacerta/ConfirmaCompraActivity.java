/*
 * Shows the price summary of a purchase and starts it. onCreate fills the product, description and
 * amounts from the intent, formatting cents as reais. It builds a Compra waiting for payment and
 * hands it to ActivityTask 8 on a new thread. While the screen is between onResume and onStop it
 * observes RecargaCertaApp.observable, and each message goes to ActivityTask 9 on the UI thread.
 * onRestart re-reads the stored purchase and runs it through the same task, so a payment made
 * while the screen was stopped is still applied.
 */
package com.braderix.recargacerta;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.app.Common;
import com.braderix.recargacerta.app.RecargaCertaApp;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import unnamed.ActivityTask;
import unnamed.ButtonClickListener;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.ViewIds;

public class ConfirmaCompraActivity extends AppCompatActivity implements Observer
{
	/**
	 * Fallback for the "CODIGO_BC" extra when the caller does not send one, as CelularesActivity
	 * does not.
	 */
	public static final int DEFAULT_CODE = 0;
	public String cardNumber;
	public String description;
	public String statusMessage = "";
	public String detailMessage = "";
	/**
	 * valorCompra and taxaConveniencia are in cents, like Compra.valor.
	 */
	public int valorCompra;
	public int taxaConveniencia;
	public int codigoBC;

	public TextView textViewPix;
	public Button buttonPix;
	public TextView textViewInstrucoesPix;
	public String textoInstrucoesPix;
	public Button buttonPixProsseguir;
	public TextView textViewTaxaConv;
	public TextView textViewValorTotal;
	public ProgressBar pBarConfCompra;

	public String pixPagoMsg;
	public String mensagemConfirmacao;
	/** The purchase this screen runs, once ActivityTask 8 has stored it. */
	public Compra compra;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView (LayoutIds.activity_confirma_compra);
    	pBarConfCompra = (ProgressBar)findViewById(ViewIds.pBarConfCompra);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String produto = getIntent().getStringExtra("produto");
		getIntent().getIntExtra("imagemResID", 0);
		valorCompra = getIntent().getIntExtra("valorCompra", 0);
		taxaConveniencia = getIntent().getIntExtra("taxaConveniencia", 0);
		cardNumber = getIntent().getStringExtra("numeroCartao");
		description = getIntent().getStringExtra("descricaoCompra");
		codigoBC = getIntent().getIntExtra("CODIGO_BC", DEFAULT_CODE);

		ImageView image = (ImageView) findViewById(ViewIds.imageViewConfirmaCompra);
		TextView produtoCompra = (TextView)findViewById(ViewIds.textViewProdutoCompra);
		produtoCompra.setText(produto);

		// ---------------------------------------------------------
		// Lança mensagens de taxas
		// ---------------------------------------------------------
		textViewTaxaConv = (TextView)findViewById(ViewIds.textViewTaxaConveniencia);
		textViewValorTotal = (TextView)findViewById(ViewIds.textViewValorTotal);

		// With no fee, both the fee line and the total line stay hidden, leaving only the plain
		// value line.
		if (taxaConveniencia != 0)
		{
			// The fee is split into reais and two-digit cents: 250 gives "R$ 2,50".
			String tmpTxtTaxaConv = String.format("Taxa de conveniência: R$ %d,%02d", taxaConveniencia/ 100, taxaConveniencia % 100);
			textViewTaxaConv.setText(tmpTxtTaxaConv);
			textViewTaxaConv.setVisibility(View.VISIBLE);

			// The total adds the fee to the value in cents before formatting: 1000 plus 250 is
			// 1250, shown as "R$ 12,50".
			int valorMaisTaxas = valorCompra + taxaConveniencia;
			String tmpValorMaisTaxas = String.format("Valor total da compra: R$ %d,%02d", valorMaisTaxas/100, valorMaisTaxas % 100);
			textViewValorTotal.setText(tmpValorMaisTaxas);
			textViewValorTotal.setVisibility(View.VISIBLE);
		}
		else
		{
			textViewTaxaConv.setVisibility(View.INVISIBLE);
			textViewValorTotal.setVisibility(View.INVISIBLE);
		}

		// =========================================================================================
		// Monta o texto das instruções de pagamento do Pix
		// =========================================================================================
		textViewInstrucoesPix = (TextView)findViewById(ViewIds.textViewInstrucoesPix);
		textoInstrucoesPix = "Use o botão a seguir para copiar o QRCode ";
		textoInstrucoesPix +=  "que será usado para pagar o PIX através do aplicativo ";
		textoInstrucoesPix += "do seu banco.";
		textViewInstrucoesPix.setText(textoInstrucoesPix);
		textViewInstrucoesPix.setVisibility(View.INVISIBLE);

		// =========================================================================================
		// Monta a mensagem de confirmação de pagamento do PIX
		// =========================================================================================
		pixPagoMsg = "Assim que o pix tenha sido pago, seu crédito estará ";
		pixPagoMsg += "disponível para gravação em qualquer terminal ";

		pixPagoMsg += "de recarga da rede SPTrans.\n\n";
		pixPagoMsg += "Você pode acompanhar o status da sua compra na opção Minhas Recargas";

		// =========================================================================================
		// Monta a mensagem de confirmação de compra
		// =========================================================================================
		mensagemConfirmacao = "Sua compra de créditos foi aprovada!\n\n";
		mensagemConfirmacao += "Em instantes você poderá gravar o cartão ";

		// The approval text mentions recording by phone over NFC only when Common.nfcAdapter is
		// set.
		if (Common.nfcAdapter == null)
		{
			mensagemConfirmacao += "em qualquer terminal de recarga da ";
			mensagemConfirmacao += "rede SPtrans.";
		}
		else
		{
			mensagemConfirmacao += "em qualquer terminal de recarga da ";
			mensagemConfirmacao += "rede SPTrans ou através do celular via NFC";
		}

		// =========================================================================================
		TextView celularCompra = (TextView)findViewById(ViewIds.textViewCelularCompra);
		celularCompra.setText(description);

		TextView valorCompraView = (TextView)findViewById(ViewIds.textViewValorCompra);
		// Example: 1999 cents gives "Valor da recarga: R$ 19,99".
		String tmpValorCompra = String.format("Valor da recarga: R$ %d,%02d", valorCompra/100, valorCompra % 100);
		valorCompraView.setText(tmpValorCompra);

		image.setImageResource(DrawableIds.logo_bu);

		// =========================================================================================
		textViewPix = (TextView)findViewById(ViewIds.textViewPix);
		// The Pix text, button and instructions all start hidden; only the progress bar shows
		// while the purchase is being processed.
		textViewPix.setVisibility(View.INVISIBLE);
		// =========================================================================================
		buttonPix = (Button)findViewById(ViewIds.buttonPIX);
		buttonPix.setVisibility(View.INVISIBLE);
		// =========================================================================================
		pBarConfCompra.setVisibility(View.VISIBLE);
		// =========================================================================================
		// Monta o registro da compra
		// =========================================================================================
		Compra compra = new Compra();
		compra.dataHora = new Date();
		compra.setCodigoBC(codigoBC);
		compra.setImageResID(DrawableIds.logo_bu);
		// The record is typed by the tipoCompra extra and always starts as STATUS_AGUARDANDO_PAGAMENTO
		// here.
		compra.tipoCompra = getIntent().getIntExtra("tipoCompra", Compra.TIPO_SPTRANS);
		compra.setNumeroCelular(getIntent().getStringExtra("nroCelular"));
		compra.setProduto(produto);
		compra.setValor(valorCompra);
		compra.setNumeroLogico(cardNumber);
		compra.setStatus(Compra.STATUS_AGUARDANDO_PAGAMENTO);

		// =========================================================================================	
		textViewInstrucoesPix.setVisibility(View.INVISIBLE);
		buttonPix.setOnClickListener(new ButtonClickListener(this, 0));
		// =========================================================================================
		buttonPixProsseguir = (Button)findViewById(ViewIds.buttonPIXProsseguir);
		buttonPixProsseguir.setVisibility(View.INVISIBLE);
		buttonPixProsseguir.setOnClickListener(new ButtonClickListener(this, 1));

		// ---------------------------------------------------------------
		// Processa a compra em uma thread separada
		// ---------------------------------------------------------------
		Thread t = new Thread(new ActivityTask(8, this, compra));
		// The purchase work runs off the main thread; this method returns right after starting it.
		t.start();
	}

	// -------------------------------------------------------------------------
	// Ouve eventos da aplicação
	// -------------------------------------------------------------------------
	@Override
	public final void onResume()
	{
      super.onResume();
      // Observable ignores an observer already registered, so a resume after a pause without a
      // stop does not add a duplicate.
      RecargaCertaApp.observable.addObserver(this);
   }

	// Back in front after a stop, its purchase's stored state is applied as its event would be:
	// paid meanwhile (in the bank's app), it shows so and a phone or product is delivered.
	@Override
	public final void onRestart()
	{
		super.onRestart();
		// run() is called directly, so ActivityTask 9 works on the main thread with the record as
		// stored now, read by the saved id.
		if (compra != null) new ActivityTask(9, this, RecargaCertaApp.compraBox.get(compra.id)).run();
	}

	// -------------------------------------------------------------------------
	// Para de observar os eventos da aplicação
	// -------------------------------------------------------------------------
	@Override
	public final void onStop()
	{
		super.onStop();
		// Removing the observer in onStop means messages sent while the screen is stopped are
		// missed, and onRestart's re-read makes up for them.
		RecargaCertaApp.observable.deleteObserver(this);
	}

	// -------------------------------------------------------------------------
	// Ação do botão voltar
	// -------------------------------------------------------------------------
	@Override
	public final boolean onSupportNavigateUp()
	{
		finish();
		return true;
	}

	// -------------------------------------------------------------------------
	// Ouve mensagens recebidas enquanto observa os eventos da aplicação
	// -------------------------------------------------------------------------
	@Override
	public final void update(Observable obs, Object mesg)
	{
		// Observers are notified on whatever thread notifies them, so the handling is posted to
		// the UI thread.
		runOnUiThread(new ActivityTask(9, this, mesg));
	}
}
