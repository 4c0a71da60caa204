/*
 * Screen that reads a phone number, or a card number when opened from CartoesActivity, and can
 * send a request for an operator's recharge values. onCreate reads the intent extras, builds the
 * masked input in code and inserts it into the layout, then shows or hides the nickname and
 * value-selection widgets. When value selection is asked for, it either sends request 11 through
 * SendTask or, once AppConfig.signedOn is set, calls sendPhoneQuery to send request 106 with the
 * session key. Both requests hand callbackHelper to their SendTask, and the proceed button is
 * wired to ActivityClickListener mode 8.
 */
package com.braderix.recargacerta;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.github.pinball83.maskededittext.MaskedEditText;

import unnamed.ActivityClickListener;
import unnamed.AppConfig;
import unnamed.ByteUtils;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.MaskIconCallback;
import unnamed.MaskListener;
import unnamed.MessageHandler;
import unnamed.CommandBuffer;
import unnamed.SendTask;
import unnamed.ViewIds;

public class ObterCelularActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    public MaskedEditText phoneInput;
    public String callerActivity = "";

    // variáveis que controlam o comportamento da tela quando chamada para obter um celular para recarga
    public boolean selecionarValorRecarga;
    public String operadoraCelular;
    public TextView selecionarValorLabel;
    public TextView labelNumero;
    public RadioGroup valoresRadioGroup;
    public SharedPreferences preferences;

    public int valorSelecionado = 0;

    /** The values on sale (request 106): how many, and the group of their buttons. */
    public int selectedIndex = 0;
    public RadioGroup radioGroup;

    /**
     * Created in onCreate with this activity passed in both arguments; each SendTask started here
     * is given it.
     */
    public MessageHandler callbackHelper = null;

    public TextView apelidoLabel;
    public MaskedEditText apelidoInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_obter_celular);
        LinearLayout layout = (LinearLayout) this.findViewById(ViewIds.layoutObterCelular);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        try
        {
            // If reading the extra throws, callerActivity keeps its empty default and the screen
            // takes the phone-number branches below.
            callerActivity = this.getIntent().getStringExtra("callerActivity");
        }
        catch(Exception ex)
        {
        }

        callbackHelper = new MessageHandler(this, this);

        // Defaults to false when absent, which hides the value picker and sends no request.
        selecionarValorRecarga = this.getIntent().getBooleanExtra("selecionarValorRecarga", false);
        operadoraCelular = this.getIntent().getStringExtra("operadoraCelular");
        // 0 means no image extra; the check further down then skips setImageResource and the
        // layout's image stays.
        int idImagem = this.getIntent().getIntExtra("imagemResID", 0);

        ImageView imageView = (ImageView) this.findViewById(ViewIds.imageViewObterCelular);
        TextView title = (TextView) this.findViewById(ViewIds.textViewObterCelular);
        this.labelNumero = this.findViewById(ViewIds.textViewLabelNumero);

        title.setText(this.operadoraCelular);
        // Card callers get a field with nine '*' positions and MaskListener(0), but only when the
        // image is bilhete_unico; every other caller gets the phone mask and MaskListener(1).
        if(callerActivity.equalsIgnoreCase("CartoesActivity")) {

            if (idImagem == DrawableIds.bilhete_unico) {
                int unmaskingIconId = DrawableIds.ic_action_clear_accent;
                MaskListener maskListener = new MaskListener(0);
                MaskedEditText editText = new MaskedEditText(this, 0);
                editText.setMask(this, "*********", "*", null, null,
                        unmaskingIconId != -1 ? editText.getResources().getDrawable(unmaskingIconId) : null,
                        maskListener);
                this.phoneInput = editText;
            }
        }
        else {
            int unmaskingIconId = DrawableIds.ic_action_clear_accent;
            MaskListener maskListener = new MaskListener(1);
            MaskedEditText editText = new MaskedEditText(this, 0);
            // Phone mask: two positions in parentheses, then one, then two groups of four, eleven
            // '*' positions in all against nine for the card mask.
            editText.setMask(this, "(**) * ****-****", "*", null, null,
                    unmaskingIconId != -1 ? editText.getResources().getDrawable(unmaskingIconId) : null,
                    maskListener);
            this.phoneInput = editText;
        }
        this.phoneInput.setInputType(8192);
        // Index 3 inserts the code-built field as the fourth child of the layout, so where it
        // appears depends on the order of the layout's own children.
        layout.addView(this.phoneInput, 3);

        if(callerActivity.equalsIgnoreCase("CartoesActivity")) {

            this.labelNumero.setText("Número do cartão");
        }
        else {
            // recupera o número de celular do cliente mais recente
            String celular = this.preferences.getString("userCelular", "");
            // An empty stored value leaves the field blank; otherwise the last saved number is
            // filled in, which also lets an immediate sendPhoneQuery further down send it.
            if (celular.length() != 0)
                this.phoneInput.setMaskedText(celular);
        }
        if(idImagem != 0)
            imageView.setImageResource(idImagem);

        apelidoLabel = this.findViewById(ViewIds.textViewCelularApelido);
        apelidoInput = this.findViewById(ViewIds.maskedEditTextCelularApelido);

        // The nickname label and input stay visible only for CelularesActivity and CartoesActivity
        // callers, compared ignoring case.
        if(callerActivity.equalsIgnoreCase("CelularesActivity")
                || callerActivity.equalsIgnoreCase("CartoesActivity")) {

            ;
        }
        else {

            apelidoLabel.setVisibility(View.GONE);
            apelidoInput.setVisibility(View.GONE);
        }

        selecionarValorLabel = this.findViewById(ViewIds.textViewSelecionarValorRecarga);
        valoresRadioGroup = this.findViewById(ViewIds.radiogroupValores);

        if(this.selecionarValorRecarga == false)
        {
            selecionarValorLabel.setVisibility(View.GONE);
            valoresRadioGroup.setVisibility(View.GONE);
        }

        this.phoneInput.setIconCallback(new MaskIconCallback(this));

        if(this.selecionarValorRecarga)
        {
            // Before the first sign-on the screen sends request 11; once signed on it goes straight to the
            // phone query.
            if(!AppConfig.signedOn)
            {
                // Request 11 payload, in order: client id, today as two-digit day, month and year,
                // two blocks of 32 random bytes, a 32-byte field and the string "4".
                CommandBuffer request = new CommandBuffer(11);

                request.appendBytes(AppConfig.clientId);

                Time today = new Time(Time.getCurrentTimezone());
                today.setToNow();
                // Time.month counts from 0, hence the + 1; year - 2000 gives two digits for years
                // 2000 to 2099, and %02d pads single digits with a leading zero.
                String date = String.format("%02d%02d%02d", today.monthDay, today.month + 1, today.year - 2000);
                request.appendString(date);

                request.appendBytes(ByteUtils.randomBytes(32));
                request.appendBytes(ByteUtils.randomBytes(32));

                // The 32-byte field holds the string's 11 bytes at the front and zeros in the
                // other 21; the loop needs the string to give at least 11 bytes, and this ASCII
                // text gives exactly 11.
                byte unidade[] = new byte[32];
                java.util.Arrays.fill(unidade, (byte) 0);
                byte cpfUsuario[] = "524-506-905".getBytes();
                for(int i = 0; i < 11; ++i)
                    unidade[i] = cpfUsuario[i];
                request.appendBytes(unidade);

                request.appendString("4");

                byte bytes[] = request.toByteArray();
                // This request passes the pair 12 and 13, where sendPhoneQuery passes 26 and 27.
                SendTask task = new SendTask(bytes, 40000, callbackHelper, 12, 13);
                task.execute();
            }
            else {
                // Already signed on: go straight to request 106, which sends nothing if the field
                // is still empty.
                this.sendPhoneQuery();
            }
        }

        Button btnProsseguir = (Button) this.findViewById(ViewIds.buttonProsseguir);
        btnProsseguir.setOnClickListener(new ActivityClickListener(this, 8));

    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Sends request 106 with client id, AppConfig.sessionKey, the field's text as shown and the
     * operator name from the intent; onCreate only calls it once AppConfig.signedOn is set.
     */
    public final void sendPhoneQuery()
    {
        String celular = this.phoneInput.getText().toString();
        if(celular.length() == 0)
            return;

        CommandBuffer request = new CommandBuffer(106);
        request.appendBytes(AppConfig.clientId);
        request.appendBytes(AppConfig.sessionKey);
        request.appendString(celular);
        request.appendString(this.operadoraCelular);

        byte bytes[] = request.toByteArray();
        SendTask task = new SendTask(bytes, 40000, callbackHelper, 26, 27);
        task.execute();
    }

}
