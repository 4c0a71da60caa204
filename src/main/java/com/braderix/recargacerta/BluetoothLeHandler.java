/*
 * Handles the messages that drive a card-reader session on the activity: connecting, sign-on,
 * reading the card, querying for credit and writing it. Each message.what code selects one step. A
 * SendTask is given activity.connectionHandler and two codes that match cases handled below, such
 * as 12 and 13 for sign-on or 9 and 11 for the credit query. All state lives in activity fields
 * (responseBuffer, initCommand, connected, transitCard, scanData), so later steps rely on earlier
 * ones having set them. For example, cases 9 and 18 use transitCard, which the 833-character read
 * in case 4 creates.
 */
package com.braderix.recargacerta;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.braderix.recargacerta.app.RecargaCertaApp;

import io.objectbox.Box;
import io.objectbox.query.PropertyQueryCondition;
import io.objectbox.query.Query;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ByteUtils;
import unnamed.CancelListener;
import unnamed.CommandBuffer;
import unnamed.DismissListener;
import unnamed.DrawableIds;
import unnamed.EntityProperties;
import unnamed.FragmentHolder;
import unnamed.ReadTask;
import unnamed.ResourceStringsRes;
import unnamed.TlvEntry;
import unnamed.SendTask;
import unnamed.TransitCard;
import unnamed.ViewIds;

/**
 * Relies on Handler's implicit no-argument constructor, so messages run on the looper of the
 * thread that built the handler; the view and dialog calls below need that to be the main thread.
 */
public final class BluetoothLeHandler extends Handler {
  public BluetoothLeHandler(BluetoothLeActivity activity, BluetoothLeActivity ref) {
    this.activity = activity;
    new WeakReference<>(ref);
  }

  /**
   * Every case reads and writes fields of this activity, which is held by a strong reference.
   */
  public final BluetoothLeActivity activity;

  @Override
  public final void handleMessage(Message message) {
    byte[] byteArray;
    String str;
    // Codes without a case fall through and do nothing.
    switch (message.what) {
      // A device is connected: discovery is stopped, and a SecurityException from missing
      // Bluetooth permission is ignored.
      case 1: {
        try {
          activity.bluetoothAdapter.cancelDiscovery();
        } catch (SecurityException e) {
        }
        // The terminal fragment receives the device address under the key "device".
        Bundle bundle = new Bundle();
        bundle.putString("device", activity.connectedDevice.getAddress());
        activity.terminalFragment = new FragmentHolder();
        activity.terminalFragment.setArguments(bundle);
        // Adds the terminal fragment and puts the transaction on the back stack
        var fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int containerId = ViewIds.fragment;
        FragmentHolder terminalFragment = activity.terminalFragment;
        // Mirrors FragmentTransaction's own checks, so a bad container id or a disallowed back
        // stack throws instead of committing.
        if (containerId == 0) {
          throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        transaction.replace(containerId, terminalFragment, "terminal");
        if (!transaction.isAddToBackStackAllowed()) {
          throw new IllegalStateException(
            "This FragmentTransaction is not allowed to be added to the back stack.");
        }
        // With the transaction on the back stack, the onBackPressed calls in later cases pop the
        // terminal fragment.
        transaction.addToBackStack(null);
        transaction.commit();
        return;
      }
      // Discovery finished without a device. Assuming retryCount starts at 0, the first and second
      // failures (counts 1 and 2) restart the scan, and the third (count 3) shows the error and
      // leaves the screen.
      case 2:
        if (activity.connectedDevice == null) {
          activity.retryCount++;
          if (activity.retryCount < 3) {
            try {
              activity.bluetoothAdapter.cancelDiscovery();
              activity.bluetoothAdapter.startDiscovery();
            } catch (SecurityException e) {
            }
          } else {
            activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
            activity.statusText.setText(
              activity.getResources().getString(ResourceStringsRes.erro_tentando_conectar));
            activity.statusText.append("\n\nTente novamente por favor!");
            activity.onBackPressed();
          }
        }
        return;
      // Builds the sign-on request from clientId, the date as day, 1-based month and two-digit
      // year, two 32-byte random challenges, a 32-byte field and the text "4".
      case 3: {
        byte[] bytes = AppConfig.clientId;
        CommandBuffer buffer = new CommandBuffer(11);
        activity.progressBar.setVisibility(ProgressBar.VISIBLE);
        buffer.appendBytes(bytes);
        String timezone = Time.getCurrentTimezone();
        Time now = new Time(timezone);
        now.setToNow();
        buffer.appendText(String.format("%02d%02d%02d", now.monthDay, now.month + 1, now.year - 2000));
        byte[] hostChallenge = ByteUtils.randomBytes(32);
        buffer.appendBytes(hostChallenge);
        byte[] clientChallenge;
        clientChallenge = ByteUtils.randomBytes(32);
        buffer.appendBytes(clientChallenge);
        str = "524-506-905";
        byteArray = new byte[32];
        Arrays.fill(byteArray, (byte) 0);
        // The string is 11 characters long, so indices 0 to 10 stay in range; the remaining 21
        // bytes of the field stay zero.
        for (int i = 0; i < 11; i++) byteArray[i] = str.getBytes()[i];
        buffer.appendBytes(byteArray);
        buffer.appendText("4");
        byteArray = buffer.build();
        // The reply comes back as code 12 (parsed below), and code 13 is shown as a sign-on
        // timeout.
        SendTask sendTask = new SendTask(byteArray, 10000, activity.connectionHandler, 12, 13);
        sendTask.execute();
        return;
      }
      // Reader text arrives in chunks; arg1 is how many bytes of obj are valid.
      case 4:
        byteArray = (byte[]) message.obj;
        int bytes = message.arg1;
        str = new String(byteArray, 0, bytes);
        activity.responseBuffer += str;
        // Until a chunk brings a carriage return, the partial line just waits in responseBuffer.
        if (str.indexOf('\r') == -1) return;
        // Removing CR and LF makes the length checks below count only payload characters.
        activity.responseBuffer = activity.responseBuffer.replace("\r", "");
        activity.responseBuffer = activity.responseBuffer.replace("\n", "");
        // A line containing this marker is passed on whole to connectionHandler as code 26, with
        // its length in arg1.
        if (activity.responseBuffer.indexOf("Teenpo") != -1) {
          activity.lastReceived = activity.responseBuffer;
          activity.responseBuffer = "";
          activity.connectionHandler.obtainMessage(26, activity.lastReceived.length(), -1,
            activity.lastReceived.getBytes()).sendToTarget();
          return;
        }
        // The tests run in order and match substrings anywhere in the line, so any line with "N"
        // is handled here before the R, O and length tests.
        if (activity.responseBuffer.indexOf("N") != -1) {
          activity.initCommand = "NT";
          activity.responseBuffer = "";
          ImageView imageView = activity.findViewById(ViewIds.imageView);
          ImageView produto = activity.findViewById(ViewIds.imageViewProduto);
          imageView.setVisibility(ImageView.VISIBLE);
          produto.setVisibility(ImageView.INVISIBLE);
          // If connected is set, the N reply is shown as a failed write and the flag is cleared;
          // otherwise the user is asked to bring the card near.
          if (activity.connected) {
            activity.connected = false;
            activity.statusText.setText("\nFalha na gravação!");
            activity.statusText.append("\n\nRetire o cartão e depois re-insira");
            activity.statusText.append("\npara refazer a gravação!");
          } else {
            activity.statusText.setText(
              activity.getResources().getString(ResourceStringsRes.aproxime_o_cartao));
          }
          // A new ReadTask is started each time. The secondary bar starts full at 100, and case 28
          // later sets its progress.
          activity.responseParser = new ReadTask(activity.connectionHandler);
          activity.secondaryProgressBar.setProgress(100);
          activity.secondaryProgressBar.setVisibility(ProgressBar.VISIBLE);
          activity.responseParser.execute();
          activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
          activity.responseBuffer = "";
          return;
        }
        // R together with j while connected marks the pending recarga matching scanData with
        // status 2, so the query in the 833 branch still finds it.
        if (activity.responseBuffer.indexOf("R") != -1) {
          if (activity.responseBuffer.indexOf("j") != -1) if (activity.connected) {
            activity.connected = false;
            activity.scanState = 2;
            final Query<Recarga> recargaQuery =
              RecargaCertaApp.recargaBox.query(
                EntityProperties.nsuRede.equal(activity.scanData)).build();
            Recarga recargaPendente =
              recargaQuery.findFirst();
            recargaPendente.status = activity.scanState;
            RecargaCertaApp.recargaBox.put(recargaPendente);
            recargaQuery.close();
            activity.statusText.setText("\nFalha na gravação!");
            activity.statusText.append("\n\nRetire o cartão e depois re-insira");
            activity.statusText.append("\npara refazer a gravação!");
            activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
          }
          activity.initCommand = "NT";
          activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
          activity.responseBuffer = "";
          if (activity.connected) activity.connected = false;
        } else if (activity.responseBuffer.indexOf("O") != -1) {
          if (activity.responseBuffer.indexOf("j") != -1) if (activity.connected) {
            activity.connected = false;
            activity.scanState = 0;
            activity.statusText.setText("Recarga gravada!");
            final Query<Recarga> recargaQuery =
              RecargaCertaApp.recargaBox.query(
                EntityProperties.nsuRede.equal(activity.scanData)).build();
            Recarga recargaPendente =
              recargaQuery.findFirst();
            recargaPendente.status = activity.scanState;
            RecargaCertaApp.recargaBox.put(recargaPendente);
            recargaQuery.close();
            activity.transitCard.randomNumber = activity.scanData;
            byte[] transactionBuffer = activity.transitCard.buildDigest(0);
            SendTask sendTask =
              new SendTask(transactionBuffer, 10000, activity.connectionHandler, 20, 21);
            sendTask.execute();
          }
          activity.responseBuffer = "";
        } else if (activity.responseBuffer.length() == 9 ||
          activity.responseBuffer.length() == 169) {
          // Clearing running stops the current ReadTask's loop.
          activity.responseParser.running = false;
          activity.secondaryProgressBar.setVisibility(ProgressBar.INVISIBLE);
          activity.receivedData = activity.responseBuffer.substring(0, 1);
          activity.initCommand = activity.responseBuffer.substring(1, 9);
          // All-zero hex is treated as type X, so it falls into the read-error branch.
          if (activity.initCommand.equalsIgnoreCase("00000000")) activity.receivedData = "X";
          activity.statusText.setText("\nLendo o Cartão...");
          // Only type S continues: it sends clientId plus the decoded initCommand and expects code
          // 7 (keys) or 8 (key error).
          if (activity.receivedData.equalsIgnoreCase("S")) {
            ImageView imageView = activity.findViewById(ViewIds.imageView);
            ImageView produto = activity.findViewById(ViewIds.imageViewProduto);
            produto.setImageResource(DrawableIds.bilhete_unico);
            imageView.setVisibility(ImageView.INVISIBLE);
            produto.setVisibility(ImageView.VISIBLE);
            CommandBuffer buffer = new CommandBuffer(150);
            activity.progressBar.setVisibility(ProgressBar.VISIBLE);
            buffer.appendBytes(AppConfig.clientId);
            buffer.appendRaw(ByteUtils.hexToBytes(activity.initCommand));
            byteArray = buffer.build();
            SendTask sendTask = new SendTask(byteArray, 10000, activity.connectionHandler, 7, 8);
            sendTask.execute();
          } else {
            activity.statusText.setText("Erro de Leitura. Retire o cartão!");
            activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
          }
          activity.responseBuffer = "";
        } else if (activity.responseBuffer.length() == 833) {
          String operadora = activity.initCommand;
          String dataHex = activity.responseBuffer.substring(1);
          // The TransitCard is built once with the session keys; later reads only replace dataHex
          // and parse it again.
          if (activity.transitCard == null)
            activity.transitCard =
              new TransitCard(operadora, dataHex, AppConfig.clientId, AppConfig.sessionKey);
          else {
            activity.transitCard.dataHex = activity.responseBuffer.substring(1);
            activity.transitCard.parseCardData();
          }
          Box<Recarga> store = RecargaCertaApp.recargaBox;
          PropertyQueryCondition<Recarga> serialCondition =
            EntityProperties.numeroLogicoCartao.equal(activity.transitCard.serialNumber);
          // Records with status 0 were already written (see the O branch), so only pending credit
          // for this card serial matches.
          PropertyQueryCondition<Recarga> statusCondition = EntityProperties.status.notEqual(0);
          final Query<Recarga> recargaQuery =
            store.query(serialCondition.and(statusCondition)).build();
          final List<Recarga> recargas = recargaQuery.find();
          recargaQuery.close();
          // If pending records exist, the user is offered to write them; otherwise the balance is
          // shown and the server is queried with codes 9 and 11.
          if (recargas.size() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Sua recarga está disponível para gravação!"
              + "\n\nCaso queira gravar não afaste o cartão"
              + "\naté terminar a operação.");
            builder.setTitle("Bilhete Expresso");
            builder.setPositiveButton("Gravar agora",
              new DialogActionListener(0, activity, recargas));
            builder.setNegativeButton("Cancelar", new DismissListener(activity, 1));
            AlertDialog alert = builder.create();
            alert.show();
          } else {
            activity.statusText.setText("Saldo das Carteiras\n\n");
            activity.statusText.append(activity.transitCard.summary);
            // Operation "10" with a zero value goes to rechargeQuery.
            activity.transitCard.operationCode = "10";
            activity.transitCard.value = "0000000";
            // The server is asked for credit paid for the card; its reply offers the write.
            activity.transitCard.hexData = operadora;
            new SendTask(NFC_activity.rechargeQuery(activity.transitCard), 10000, activity.connectionHandler, 9, 11).execute();
          }
        } else {
          activity.statusText.setText("Erro de Leitura. Retire o cartão!");
          activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
        }
        activity.responseBuffer = "";
        return;
      case 5:
        byteArray = (byte[]) message.obj;
        new String(byteArray);
        return;
      // Disconnection from the terminal: a toast is shown and the back press leaves the terminal
      // screen.
      case 6:
        Toast.makeText(activity.getApplication(),
          activity.getResources().getString(ResourceStringsRes.terminal_desconectado), Toast.LENGTH_LONG).show();
        activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
        activity.onBackPressed();
        return;
      // Key reply: bytes 32 to 55 fill readBufferBytes and bytes 56 to 79 fill writeBufferBytes,
      // so the payload must hold at least 80 bytes.
      case 7:
        byteArray = (byte[]) message.obj;
        for (int i = 0; i < 24; i++) {
          activity.readBufferBytes[i] = byteArray[i + 32];
          activity.writeBufferBytes[i] = byteArray[i + 56];
        }
        String hexa = activity.writeBuffer.toHex(activity.readBufferBytes);
        // Any failure, such as the fragment not being found, silently skips sending the hex line
        // to the reader.
        try {
          FragmentHolder terminal = (FragmentHolder) activity.getSupportFragmentManager()
            .findFragmentById(ViewIds.fragment);
          terminal.sendLine(hexa);
        } catch (Exception ignored) {
        }
        return;
      // Key request failed; only the status and progress change.
      case 8:
        activity.statusText.setText(
          activity.getResources().getString(ResourceStringsRes.erro_leitura_chaves));
        activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
        return;
      // The credit-query reply is a field list. The first byte of field 2, read as unsigned, is
      // the result code, and codes 0 to 4 continue to parseResponse.
      case 9:
        byteArray = (byte[]) message.obj;
        final ArrayList<TlvEntry> responseFields = CommandBuffer.parseFields(byteArray);
        final int codeResult = ByteUtils.unsigned(responseFields.get(2).value[0]);
        if (codeResult < 0 || codeResult > 4) {
          // Other codes show the text from TransitCard.statusMessage under the balance.
          String valor = TransitCard.statusMessage(codeResult);
          activity.statusText.setText(
            activity.getResources().getString(ResourceStringsRes.saldo_das_carteiras) + "\n\n");
          activity.statusText.append(activity.transitCard.summary);
          activity.statusText.append("\n\n");
          activity.statusText.append(valor);
          activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
        } else {
          activity.statusText.setText(
            activity.getResources().getString(ResourceStringsRes.saldo_das_carteiras) + "\n\n");
          activity.statusText.append(activity.transitCard.summary);
          activity.statusText.append("\n\n");
          String programada =
            activity.transitCard.parseResponse(responseFields, activity.writeBufferBytes);
          // Text from parseResponse means credit is ready, so the user is asked to confirm. Null
          // sends the digest built with argument 1, with codes 20 and 21.
          if (programada != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Sua recarga está disponível para gravação!"
              + "\n\nCaso queira gravar não afaste o cartão"
              + "\naté terminar a operação.");
            builder.setTitle("Bilhete Expresso");
            builder.setPositiveButton("Gravar agora",
              new DialogActionListener(1, this, programada));
            builder.setNegativeButton("Cancelar", new CancelListener(0, this));
            AlertDialog alert = builder.create();
            alert.show();
          } else {
            byte[] hostBuffer = activity.transitCard.buildDigest(1);
            SendTask sendTask =
              new SendTask(hostBuffer, 10000, activity.connectionHandler, 20, 21);
            sendTask.execute();
          }
        }
        return;
      // Credit-query failure: the write is abandoned and connected is cleared.
      case 11:
        activity.connected = false;
        activity.statusText.setText(
          activity.getResources().getString(ResourceStringsRes.erro_de_recarga));
        activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
        return;
      // Hides the read progress bar and leaves the screen.
      case 27:
        activity.secondaryProgressBar.setVisibility(ProgressBar.INVISIBLE);
        activity.onBackPressed();
        return;
      // The reader sends progress as decimal text of arg1 bytes; parseInt throws on anything that
      // is not an integer.
      case 28:
        byteArray = (byte[]) message.obj;
        bytes = message.arg1;
        str = new String(byteArray, 0, bytes);
        int df = Integer.parseInt(str);
        activity.secondaryProgressBar.setProgress(df);
        return;
      // Student-quota request failed: the text is appended, so the current status stays above it.
      case 19:
        activity.statusText.append(
          "Erro de comunicação consultando cotas estudante!\nPor favor, tente novamente");
        activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
        return;
      // Student-quota reply. minValue and maxValue are reset to 0 first, so an error reply leaves
      // them at zero.
      case 18:
        byteArray = (byte[]) message.obj;
        final ArrayList<TlvEntry> responseFieldStudent = CommandBuffer.parseFields(byteArray);
        activity.transitCard.minValue = 0;
        activity.transitCard.maxValue = 0;
        if (responseFieldStudent.get(2).value[0] != 0) {
          activity.statusText.setText(
            "Erro de comunicação consultando cotas estudante!\nPor favor, tente novamente");
          activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
          return;
        }
        // Fields 3 and 4 hold decimal text. maxValue 0 ends the flow with a message; otherwise
        // RecargaActivity opens with request code 4, operation "04" and amount 0.
        String cotasDisponiveis = new String(responseFieldStudent.get(3).value);
        String cotasGastas = new String(responseFieldStudent.get(4).value);
        activity.transitCard.minValue = Integer.parseInt(cotasDisponiveis);
        activity.transitCard.maxValue = Integer.parseInt(cotasGastas);
        if (activity.transitCard.maxValue == 0) {
          activity.statusText.setText("Esse cartão não tem cotas de estudante disponíveis!");
          activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
          return;
        }
        activity.transitCard.operationCode = "04";
        activity.transitCard.rechargeAmount = 0;
        Intent intentStudent = new Intent(activity, RecargaActivity.class);
        intentStudent.putExtra("tipoCartao", activity.receivedData);
        intentStudent.putExtra("valorMinimo", activity.transitCard.minValue);
        intentStudent.putExtra("valorMaximo", activity.transitCard.maxValue);
        activity.startActivityForResult(intentStudent, 4);
        return;
      // Digest accepted: connected is cleared and the hex of readBufferBytes goes to the reader
      // through the terminal fragment.
      case 20:
        activity.connected = false;
        activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
        final String digest = activity.writeBuffer.toHex(activity.readBufferBytes);
        FragmentHolder terminal = (FragmentHolder) activity.getSupportFragmentManager()
          .findFragmentById(ViewIds.fragment);
        terminal.sendLine(digest);
        return;
      // Digest failed: only connected is cleared.
      case 21:
        activity.connected = false;
        return;
      // Sign-on reply fields: the first byte of field 3 must be 0, and field 4 must be the 32-byte
      // session key.
      case 12:
        byteArray = (byte[]) message.obj;
        final ArrayList<TlvEntry> responseFields12 = CommandBuffer.parseFields(byteArray);
        if (responseFields12.get(3).value[0] != 0) {
          Toast.makeText(activity.getApplication(),
            activity.getResources().getString(ResourceStringsRes.signon_invalido), Toast.LENGTH_LONG).show();
          activity.statusText.setText(
            activity.getResources().getString(ResourceStringsRes.sem_conexao_com_terminal));
          activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
          return;
        }
        if (responseFields12.get(4).length != 32) {
          Toast.makeText(activity.getApplication(),
            activity.getResources().getString(ResourceStringsRes.chave_sessao_invalida), Toast.LENGTH_LONG).show();
          activity.statusText.setText(
            activity.getResources().getString(ResourceStringsRes.sem_conexao_com_terminal));
        } else {
          // Field 0 and field 4 replace AppConfig.clientId and sessionKey, which the next sign-on
          // request (case 3) and new TransitCard objects use.
          AppConfig.clientId = responseFields12.get(0).value;
          AppConfig.sessionKey = responseFields12.get(4).value;
          // Field 6 starting with 'c' starts a reader update before card reading resumes.
          if (responseFields12.get(6).value[0] == 'c') {
            activity.statusText.setText(activity.responseBuffer);
            FragmentHolder terminal12 = (FragmentHolder) activity.getSupportFragmentManager()
              .findFragmentById(ViewIds.fragment);
            // Firmware update for the reader, read from a local JSON file
            // in the app's own files, which no other app can write
            str = "";
            try {
              try {
                FileInputStream fis =
                  new FileInputStream(new File(activity.getFilesDir(), "leitora.json"));
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                try {
                  int data_read;
                  while ((data_read = fis.read(chunk)) != -1) os.write(chunk, 0, data_read);
                  os.close();
                  fis.close();
                } catch (IOException ignored) {
                }
                str = os.toString();
              } catch (FileNotFoundException e) {
                e.printStackTrace();
              }
              // If the file is missing, str stays "", so JSONObject throws and the catch below
              // skips the whole update; card reading still starts.
              JSONObject jsonObject = new JSONObject(str);
              activity.statusText.append("\r");
              activity.statusText.append(jsonObject.getString("tamanho"));
              activity.statusText.append("\r");
              activity.statusText.append(jsonObject.getString("hash"));
              // Update order is xL size, xC hash, numbered xF blocks, then xU and xR, each line
              // ending in CR.
              str = String.format("%c%c%s\r", 'x', 'L', jsonObject.getString("tamanho"));
              terminal12.sendLine(str);
              str = String.format("%c%c%s\r", 'x', 'C', jsonObject.getString("hash"));
              terminal12.sendLine(str);
              int tamanho = Integer.parseInt(jsonObject.getString("tamanho"));
              String conteudo = jsonObject.getString("conteudo");
              int offset = 1;
              int inicio = 0;
              String block;
              // Content is sent in numbered blocks of 512 characters
              while (inicio < tamanho) {
                int fim = inicio + 512;
                try {
                  block = conteudo.substring(inicio, fim);
                } catch (IndexOutOfBoundsException ex) {
                  block = conteudo.substring(inicio);
                }
                str = String.format("%c%c%03d,%s\r", 'x', 'F', offset++, block);
                terminal12.sendLine(str);
                inicio = fim;
              }
              str = String.format("%c%c\r", 'x', 'U');
              terminal12.sendLine(str);
              str = String.format("%c%c\r", 'x', 'R');
              terminal12.sendLine(str);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          // After a valid sign-on, the screen asks for a card and a new ReadTask starts waiting
          // for it.
          ImageView imageView = activity.findViewById(ViewIds.imageView);
          ImageView produto = activity.findViewById(ViewIds.imageViewProduto);
          imageView.setVisibility(ImageView.VISIBLE);
          produto.setVisibility(ImageView.INVISIBLE);
          activity.statusText.setText(
            activity.getResources().getString(ResourceStringsRes.aproxime_o_cartao));
          activity.responseParser = new ReadTask(activity.connectionHandler);
          activity.secondaryProgressBar.setProgress(100);
          activity.secondaryProgressBar.setVisibility(ProgressBar.VISIBLE);
          activity.responseParser.execute();
        }
        // Reached for both a rejected key and a successful sign-on; the rejected-flag case
        // returned earlier after hiding the bar itself.
        activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
        return;
      // No sign-on reply: a toast is shown and the status says there is no terminal connection.
      case 13:
        Toast.makeText(activity.getApplication(),
          activity.getResources().getString(ResourceStringsRes.timeout_signon), Toast.LENGTH_LONG).show();
        activity.statusText.setText(
          activity.getResources().getString(ResourceStringsRes.sem_conexao_com_terminal));
        activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
        return;
    }
  }
}
