/*
 * Dispatches messages by msg.what for the NFC card recharge screen. Replies arrive as byte arrays,
 * are split by CommandBuffer.parse into a TLV list read by fixed index, and drive the activity's
 * texts, progress bar, dialogs and follow-up requests. State is shared through the held activity
 * and through static fields of NFC_activity, AppConfig and CartoesActivity, so the cases depend on
 * each other. Case 12 stores the client id and session key and sends the card id, with the reply
 * coming back as 7 or 8. Case 7 then opens the card reader, and cases 33, 35, 39 and 41 move
 * operationState through read and write rounds.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.braderix.recargacerta.CartoesActivity;
import com.braderix.recargacerta.DialogActionListener;
import com.braderix.recargacerta.DialogButtonListener;
import com.braderix.recargacerta.NFC_activity;
import com.braderix.recargacerta.ReadTag;
import com.braderix.recargacerta.RecargaActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public final class NfcMessageHandler extends Handler {
	
	/**
	 * Activity whose views and buffers every case reads and writes; the handler holds it strongly.
	 */
	public final NFC_activity activity;
	
	public NfcMessageHandler(NFC_activity activity, NFC_activity weakRefObj) {
		this.activity = activity;
		// A referência fraca não é guardada.
		new WeakReference<NFC_activity>(weakRefObj);
	}
	
	@Override
	public final void handleMessage(Message msg) {
        ArrayList<TlvEntry> tlvList;
        byte[] tempBuffer;
        CommandBuffer cmdBuffer;
        int statusCode;
        String errorMsg;
        AlertDialog.Builder alertbox;
        
        // Entries are read by fixed index from an ArrayList, so a reply with too few entries
        // throws IndexOutOfBoundsException out of handleMessage.
        switch (msg.what) {

        case 12:
        	
        	tlvList = CommandBuffer.parse((byte[]) msg.obj);
            
            // Entry 3's first byte is the sign-on status. Any nonzero value stops here, before the
            // client id and session key are stored.
            if (tlvList.get(3).value[0] != 0) {

        		Toast.makeText(activity.getApplication(), 
        				activity.getResources().getString(ResourceStringsRes.signon_invalido), 
        				Toast.LENGTH_LONG ).show();
        		        				
        		activity.resultText.setText(activity.getResources().getString(ResourceStringsRes.sem_conexao_com_terminal));
        		activity.progressBar.setVisibility(View.INVISIBLE);
              
               return;           	
            }
            
            // Checa se a chave de sessão tem o tamanho correto
            if (tlvList.get(4).length != 32) {

            	Toast.makeText(activity.getApplication(), 
            			activity.getResources().getString(ResourceStringsRes.chave_sessao_invalida), 
        				Toast.LENGTH_LONG ).show();
            	           		        				
        		activity.resultText.setText(activity.getResources().getString(ResourceStringsRes.sem_conexao_com_terminal));
        		activity.progressBar.setVisibility(View.INVISIBLE);
              
               return;
            }
            
        	// The client id and session key are kept in AppConfig statics; cmdBuffer.putHeader
        	// below already uses clientId.
        	AppConfig.clientId = tlvList.get(0).value;
        	AppConfig.sessionKey = tlvList.get(4).value;
 
        	byte counter = tlvList.get(6).value[0];
        	
        	// Entry 19 holds limits as text such as "691:500-10000|849:...". Pairs are split on
        	// '|', tag from value on ':', and each value on '-'. For 691 the first part is the
        	// minimum and the second the maximum, so "500-10000" gives minRechargeValue 500 and
        	// maxRechargeValue 10000. For the other tags the first part goes to a CartoesActivity
        	// static.
        	if (tlvList.size() > 19){
        		
				String limits = new String(tlvList.get(19).value);
				
				byte[] cardId = NFC_activity.cardId;
				
				StringTokenizer separador = new StringTokenizer(limits,"|");
				
				HashMap<String, String> valoresPadrao = new HashMap<String, String>();
				
				// Any failure is caught and ignored: a missing tag (get returns null, so split
				// throws), a token without ':', or a non-numeric part. Statics assigned before the
				// failing step keep their new values, and the rest keep their old ones.
				try 
				{
					while (separador.hasMoreElements()){
						String tag = separador.nextToken();
						StringTokenizer valuesTags =new StringTokenizer(tag,":");
						String  tagType =valuesTags.nextToken();
						String tagValues = valuesTags.nextToken();
						
						// Tags and values are trimmed, so spaces around them are tolerated; a
						// repeated tag keeps its last value.
						valoresPadrao.put(tagType.trim(), tagValues.trim());
					    }
					
				String maxValue = valoresPadrao.get("691").split("-")[1];
				CartoesActivity.maxRechargeValue = Integer.parseInt(maxValue);
				String minValue = valoresPadrao.get("691").split("-")[0];
				CartoesActivity.minRechargeValue = Integer.parseInt(minValue);
				
				// As razões calculadas abaixo não são usadas depois
				String cotaMaxValue = valoresPadrao.get("849").split("-")[0];
				int cotaMaxVal = Integer.parseInt(cotaMaxValue);
				CartoesActivity.cotaLimit = cotaMaxVal;
				
				String cotaMinValue = valoresPadrao.get("849").split("-")[1];
				int cotaMinVal = Integer.parseInt(cotaMinValue);
				int cotaMaxAvailable = cotaMaxVal == 0 ? 0 : cotaMinVal/cotaMaxVal;
				
				String staudentMaxValue = valoresPadrao.get("847").split("-")[0];
				int studentMaxVal = Integer.parseInt(staudentMaxValue);
				CartoesActivity.availableCotas = studentMaxVal;
				
				int maxStudentAvailable = Integer.parseInt(valoresPadrao.get("847").split("-")[1]);
				int studentMaxAvailable = studentMaxVal == 0 ? 0 : maxStudentAvailable/studentMaxVal;
				
				String studentTicketValue = valoresPadrao.get("852").split("-")[0];
				int ticketValue = Integer.parseInt(studentTicketValue);
				CartoesActivity.baseFare = ticketValue;

				int maxStudentTicket = Integer.parseInt(valoresPadrao.get("852").split("-")[1]);
				int studentTicket = ticketValue == 0 ? 0 : maxStudentTicket/ticketValue;
				
				String midRangeValue = valoresPadrao.get("850").split("-")[0];
				int midRangeVal = Integer.parseInt(midRangeValue);
				CartoesActivity.ticketCode = midRangeVal;

				int midMaxValue = Integer.parseInt(valoresPadrao.get("850").split("-")[1]);
				int midRangeMaxAvailable = midRangeVal == 0 ? 0 : midMaxValue/midRangeVal;
				
				String codePrefix = valoresPadrao.get("855").split("-")[0];
				int prefixValue = Integer.parseInt(codePrefix);
				CartoesActivity.codePrefix = prefixValue;

				int maxPrefixValue = Integer.parseInt(valoresPadrao.get("855").split("-")[1]);
				int prefixMaxAvailable = prefixValue == 0 ? 0 : maxPrefixValue/prefixValue;
				
				String attemptedReload = valoresPadrao.get("853").split("-")[0];
				int attemptedReloadVal = Integer.parseInt(attemptedReload);
				CartoesActivity.maxAttempts = attemptedReloadVal;

				int maxReloadValue = Integer.parseInt(valoresPadrao.get("853").split("-")[1]);
				int attemptedReloadMaxAvailable = attemptedReloadVal == 0 ? 0 : maxReloadValue/attemptedReloadVal;
				
        		} catch (Exception e){
        			
        		} 
			}

            //Checa versão do aplicativo
            
       		if (tlvList.size() > 20) {
       			
            		// Any text in entry 20 other than "27.0" (case ignored) shows the update
            		// dialog. OK and Cancel pass codes 3 and 4 with this handler to
            		// DialogButtonListener. show() does not block, so the sign-on flow below goes
            		// on either way.
            		if ("27.0".equalsIgnoreCase(new String(tlvList.get(20).value)) != true) {
                
                	alertbox = new AlertDialog.Builder(activity);
            	
            		alertbox.setMessage("O aplicativo Recarca Certa precisa ser atualizado!\n\nPor favor, visite o Play Store e baixe a atualização.\n\nSeus dados de recargas não serão perdidos!");
            		alertbox.setTitle("Atualização requerida");
                	
            		alertbox.setPositiveButton("OK", new DialogButtonListener(this, 3));
                	 
                    alertbox.setNegativeButton("Cancelar", new DialogButtonListener(this, 4));
                    alertbox.create().show();
       			} 	
       		}  
       		       		
      		// Entry 21 is parsed as "position:total". A missing ':' throws NoSuchElementException
      		// and a non-numeric part throws NumberFormatException; neither is caught here.
      		if (tlvList.size() > 21) {
      			
      			String values = new String(tlvList.get(21).value);
      		
      			int position =0;
      			int totalValue = 0;
      			
      			StringTokenizer valuesTokens = new StringTokenizer(values, ":");
      			
      				String positionString = valuesTokens.nextToken();
      				String accumulatedValue = valuesTokens.nextToken();
    				
    				position = Integer.parseInt(positionString);
    				      			
      				byte[] cardId = NFC_activity.cardId;
      				
    				totalValue = Integer.parseInt(accumulatedValue);
			}
      		  		
        	// Cria a sessão de recarga
            if (activity.rechargeSession == null) {

        		TransitCard newSession = new TransitCard();
        		newSession.hostNonce = new byte[4];
        		newSession.terminalNonce = new byte [32];
        		newSession.randomNumber = new byte[16];
        		
        		newSession.crypto = new CardCrypto();
        		
        		newSession.initBuffers();
        		activity.rechargeSession = newSession;
        	}
        	
            //Salva o id do cartão
        	activity.rechargeSession.cardIdentifier = NFC_activity.cardId;
        	
        	// operationState is a static string that cases 33, 35, 39 and 41 later overwrite from
        	// replies and compare with equalsIgnoreCase.
        	NFC_activity.operationState = "";
        	NFC_activity.operationState = "EXECUTA_FLUXO_LEGADO";
        	// Request with a capacity of 150, holding the client id header and the card id.
        	// SendTask gets 40000 as its timeout argument and reports back to activity.handler as
        	// what 7 or 8, the key cases below.
        	cmdBuffer = new CommandBuffer(150);
        	
        	activity.progressBar.setVisibility(View.VISIBLE);
        	
            cmdBuffer.putHeader(AppConfig.clientId);
          	cmdBuffer.putField(NFC_activity.cardId);
            
          	tempBuffer = cmdBuffer.toBytes();
          	
        	new SendTask (tempBuffer, 40000, activity.handler, 7, 8).execute ();
          		
        	activity.progressBar.setVisibility(View.INVISIBLE); 	
        		
        	break;
        	
        // Sign-on timed out. The screen is reset the same way as for a failed sign-on, and
        // AppConfig is left untouched.
        case 13:
        	
        		Toast.makeText(activity.getApplication(), 
        				activity.getResources().getString(ResourceStringsRes.timeout_signon),
        				Toast.LENGTH_LONG ).show();
        		
        		activity.resultText.setText(activity.getResources().getString(ResourceStringsRes.sem_conexao_com_terminal));
        		activity.progressBar.setVisibility(View.INVISIBLE);
        	
            break;
        	
        case 11:
        	
        	// Clearing busy means a later what 20 shows no success dialog.
        	activity.busy = false;
            activity.cardStatusText.setText(activity.getResources().getString(ResourceStringsRes.erro_de_recarga));
            activity.progressBar.setVisibility(View.INVISIBLE);
             
             break;
        	
        case 7:
        	
                // Extrai as chaves na mensagem
               	byte[] keys = (byte[]) msg.obj;
               	
               	// The copy below reads up to keys[79] and writes index 23 of both buffers. Input
               	// therefore needs 80 bytes and each buffer 24; anything shorter shows the key
               	// error instead of throwing.
               	if (keys == null || keys.length < 80
               			|| activity.sessionIv.length < 24
               			|| activity.sessionKeyBuffer.length < 24) {
               		activity.cardStatusText.setText(activity.getResources().getString(ResourceStringsRes.erro_leitura_chaves));
               		activity.progressBar.setVisibility(View.INVISIBLE);
               		break;
               	}
               	
               	// Bytes 32..55 become the IV and bytes 56..79 the key. For i = 0 this copies
               	// keys[32] and keys[56], and for i = 23 it copies keys[55] and keys[79]. Bytes
               	// 0..31 are not used.
               	for (int i = 0; i < 24; i++) {
               		activity.sessionIv[i] = keys[i + 32];
               		activity.sessionKeyBuffer[i] = keys[i + 56];
               	}
               	
               	// The IV is sent as hex to ReadTag under "chavesCartao". Its result returns to the
               	// activity's onActivityResult with request code 12.
               	activity.lastMessage = ByteUtils.toHex(activity.sessionIv);
                activity.progressBar.setVisibility(View.INVISIBLE);
                
                activity.cardStatusText.setText("Lendo o cartão...");               
                
                Intent readCard = new Intent(activity, ReadTag.class);
                
                readCard.putExtra("chavesCartao", activity.lastMessage);
                
                activity.startActivityForResult(readCard, 12);
                
        		break;

        case 8:

                activity.cardStatusText.setText(activity.getResources().getString(ResourceStringsRes.erro_leitura_chaves));
                activity.progressBar.setVisibility(View.INVISIBLE);
                
                break;
            	
        case 35:
               
        	// Read-round reply: entry 3 names the next state, and entry 4 carries card data or a
        	// cancel reason.
        	tlvList = CommandBuffer.parse((byte[]) msg.obj);
        	
        	byte readStatus = tlvList.get(2).value[0];

    		NFC_activity.operationState = new String(tlvList.get(3).value);
    		NFC_activity.cardData = new String(tlvList.get(4).value);
        	
    		// No break follows the read send. The later checks compare the same string, so only
    		// one of them can match.
    		if (NFC_activity.operationState.equalsIgnoreCase("CONTINUA_OPERACAO_LEITURA")) {

    			NFC_activity.parseCommands(tlvList);
    			NFC_activity.commandCount = NFC_activity.nextPendingIndex();
    			activity.sendReadResult();
			}
          
    		if (NFC_activity.operationState.equalsIgnoreCase("OPERACAO_CONCLUIDA")) {
    			activity.showOperationResult(tlvList);
    			break;
    		}
    		
    		if (NFC_activity.operationState.equalsIgnoreCase("CANCELA_OPERACAO")) {
    			activity.resultText.setText("Operação cancelada!\n\n");
    			errorMsg = String.format("Motivo: %s", NFC_activity.cardData);
    			activity.resultText.append(errorMsg);
    		}
        	
        	break;        	
        	
        case 33:
        	
        	// A nonzero status in entry 2 shows a read error and sets the state to cancelled.
        	// Otherwise entry 1 is stored as the static sessionToken.
        	tlvList = CommandBuffer.parse((byte[]) msg.obj);
        	
        	if (tlvList.get(2).value[0] != 0) {
        		activity.resultText.setText("\n\n\n\n\n\nErro de leitura!");
        		NFC_activity.operationState = "CANCELA_OPERACAO";
        		break;
        	}
        	
        	NFC_activity.sessionToken = tlvList.get(1).value;
    		NFC_activity.operationState = new String(tlvList.get(3).value);
    		NFC_activity.cardData = new String(tlvList.get(4).value);
    		
    		if (NFC_activity.operationState.equalsIgnoreCase("CONTINUA_OPERACAO_LEITURA")) {

    			NFC_activity.parseCommands(tlvList);
    			NFC_activity.commandCount = NFC_activity.nextPendingIndex();
    			activity.sendReadResult();
    			break;
			}
    		
    		// Only CANCELA_OPERACAO shows the reason. OPERACAO_CONCLUIDA and unknown states leave
    		// the screen unchanged.
    		if (!NFC_activity.operationState.equalsIgnoreCase("OPERACAO_CONCLUIDA")
    				&& NFC_activity.operationState.equalsIgnoreCase("CANCELA_OPERACAO")) {
    			activity.resultText.setText("Operação cancelada!\n\n");
    			errorMsg = String.format("Motivo: %s", NFC_activity.cardData);
    			activity.resultText.append(errorMsg);
    		}
    		
        	break;
        	 
        case 39:
               
        	tlvList = CommandBuffer.parse((byte[]) msg.obj);
        	
        	// An empty reply is ignored. The state in entry 3 is taken only when the status in
        	// entry 2 is 0.
        	if (tlvList.size() <= 0) {
        		return;
        	}
               
        	if (tlvList.get(2).value[0] == 0) {

        		NFC_activity.operationState = new String(tlvList.get(3).value);
        		NFC_activity.cardData = new String(tlvList.get(4).value);
              
        		if (NFC_activity.operationState.equalsIgnoreCase("CONTINUA_OPERACAO_LEITURA")) {

        			NFC_activity.parseCommands(tlvList);
        			NFC_activity.commandCount = NFC_activity.nextPendingIndex();
        			activity.sendWriteResult();
				}

    			if (NFC_activity.operationState.equalsIgnoreCase("OPERACAO_CONCLUIDA")){
    				// Nada a fazer ao concluir
    			}
        	}
           
        	break;
        	
        case 41:
        	
        	tlvList = CommandBuffer.parse((byte[]) msg.obj);
        	
        	// Write-round reply. CONTINUA_OPERACAO_ESCRITA sends the next write result.
        	// OPERACAO_CONCLUIDA also parses commands, but sends again only while
        	// NFC_activity.remainingCommands is nonzero.
        	byte writeStatus = tlvList.get(2).value[0];
        	
        	NFC_activity.operationState = new String(tlvList.get(3).value);
    		NFC_activity.cardData = new String(tlvList.get(4).value);
    		
    		if (NFC_activity.operationState.equalsIgnoreCase("CONTINUA_OPERACAO_ESCRITA")) {
    			NFC_activity.parseCommands(tlvList);
    			NFC_activity.commandCount = NFC_activity.nextPendingIndex();
    			activity.sendWriteResult();
    		}
    		
    		if (NFC_activity.operationState.equalsIgnoreCase("OPERACAO_CONCLUIDA")) {
    			NFC_activity.parseCommands(tlvList);
    			NFC_activity.commandCount = NFC_activity.nextPendingIndex();
    			if (NFC_activity.remainingCommands != 0) {
    				activity.sendWriteResult();
    			}
    		}
    		
    		// A pendingAction other than "Indefinido" ends the transaction. ConfirmarTransacao
    		// passes 0 and CancelarTransacao passes 1 to finishTransaction before the status text
    		// is updated; other values do nothing.
    		if (!NFC_activity.pendingAction.equalsIgnoreCase("Indefinido")) {
    			String action = NFC_activity.pendingAction;
    			if (action.equalsIgnoreCase("ConfirmarTransacao")) {
    				activity.finishTransaction(0);
    				activity.cardStatusText.setText("RECARGA GRAVADA");
    			}
    			if (action.equalsIgnoreCase("CancelarTransacao")) {
    				activity.finishTransaction(1);
    				activity.cardStatusText.setText("RECARGA CANCELADA");
    			}
    		}
    		
        	break;
        	
        case 37:
        	
        		tlvList = CommandBuffer.parse((byte[]) msg.obj);
        		
                // The status byte is converted with CardCrypto.byteToInt. Only 0 to 4 continue;
                // any other value shows TransitCard.statusMessage and stops.
                statusCode = CardCrypto.byteToInt(tlvList.get(2).value[0]);
                
                activity.cardStatusText.setText("");
                
                if (statusCode < 0 || statusCode > 4) {

					errorMsg = TransitCard.statusMessage(statusCode);

					activity.cardStatusText.setText(errorMsg);

                	activity.progressBar.setVisibility(View.INVISIBLE);
                       
                	break;
                }
                
                // Guards every read and copy below. It requires at least 14 entries for index 13,
                // non-empty entries 7 and 9, and declared lengths of entries 4 and 5 that fit both
                // their own value and the target buffer. It also requires 16 bytes in each key
                // source and target. For example, if entry 5 declares length 40 but hashInput
                // holds 32, the case stops with a recharge error instead of throwing from
                // arraycopy.
                if (tlvList.size() <= 13
                		|| tlvList.get(7).value.length < 1
                		|| tlvList.get(9).value.length < 1
                		|| tlvList.get(5).length < 0
                		|| tlvList.get(5).length > tlvList.get(5).value.length
                		|| tlvList.get(5).length > activity.rechargeSession.hashInput.length
                		|| tlvList.get(4).length < 0
                		|| tlvList.get(4).length > tlvList.get(4).value.length
                		|| tlvList.get(4).length > NFC_activity.blockBuffer.length
                		|| tlvList.get(13).value.length < 16
                		|| NFC_activity.sectorKeyA.length < 16
                		|| tlvList.get(3).value.length < 16
                		|| activity.cardKey.length < 16
                		|| NFC_activity.sectorKeyB.length < 16) {
                	activity.cardStatusText.setText(activity.getResources().getString(ResourceStringsRes.erro_de_recarga));
                	activity.progressBar.setVisibility(View.INVISIBLE);
                	break;
                }
                
                // Entry 6 goes to CardCrypto.update with 0 as the first argument. The first byte
                // of entry 7 sets the static status flag.
                CardCrypto.update(0, tlvList.get(6).value);
                
                NFC_activity.statusFlag = tlvList.get(7).value[0];
                
                byte expectedTag = tlvList.get(9).value[0];
                 
                // The copies use the declared TLV length rather than value.length, so only that
                // many bytes of entries 5 and 4 land in hashInput and blockBuffer.
                System.arraycopy(tlvList.get(5).value, 0, activity.rechargeSession.hashInput, 0, tlvList.get(5).length);
                System.arraycopy(tlvList.get(4).value, 0, NFC_activity.blockBuffer, 0, tlvList.get(4).length);
                
                System.arraycopy(tlvList.get(13).value, 0, NFC_activity.sectorKeyA, 0, 16);
                
                // Entry 3's first 16 bytes fill cardKey, which is then copied into sectorKeyB;
                // sectorKeyA comes from entry 13.
                System.arraycopy(tlvList.get(3).value, 0, activity.cardKey, 0, 16);
                System.arraycopy(tlvList.get(3).value, 0, activity.cardKey, 0, 16);
                System.arraycopy(activity.cardKey, 0, NFC_activity.sectorKeyB, 0, 16);
                
                // Apresenta mensagem de confirmação ao usuário
            	alertbox = new AlertDialog.Builder(activity);
            	
            	alertbox.setMessage("Sua recarga está disponível para gravação!\n\nCaso queira gravar não afaste o cartão\naté terminar a operação.");
            	alertbox.setTitle("Recarga Certa");
                	
        		// The record and cancel buttons pass codes 1 and 2 with this handler to
        		// DialogButtonListener.
        		alertbox.setPositiveButton("Gravar agora", new DialogButtonListener(this, 1));
                	 
                alertbox.setNegativeButton("Cancelar", new DialogButtonListener(this, 2));
                alertbox.create().show();

        	break;
        	
        case 9:
        		 
        		// Same status gate as case 37. The session then parses the reply using the 24-byte
        		// key buffer filled in case 7.
        		tlvList = CommandBuffer.parse((byte[]) msg.obj);
        		
                statusCode = CardCrypto.byteToInt(tlvList.get(2).value[0]);
                
                activity.cardStatusText.setText("");
                
                if (statusCode < 0 || statusCode > 4) {

                	errorMsg = TransitCard.statusMessage(statusCode);
                	
                	activity.cardStatusText.setText(errorMsg);                	

                	activity.progressBar.setVisibility(View.INVISIBLE);
                           
                	break;
                }

    			activity.progressBar.setVisibility(View.VISIBLE);

				String user_cartao = activity.rechargeSession.parseResponse(tlvList, activity.sessionKeyBuffer);

    			// A null parse result skips the dialog and sends the digest from buildDigest(1),
    			// with replies coming back as what 20 or 21.
    			if (user_cartao == null) {
    				
    				tempBuffer = activity.rechargeSession.buildDigest(1);
    				
    				new SendTask (tempBuffer, 40000, activity.handler, 20, 21).execute ();
    		            
        			break;
    			}

                // Apresenta mensagem de confirmação ao usuário
            	alertbox = new AlertDialog.Builder(activity);
            	
            	alertbox.setMessage("Sua recarga está disponível para gravação!\n\nCaso queira gravar não afaste o cartão\naté terminar a operação.");
            	alertbox.setTitle("Recarga Certa");
                	
        		// The record button passes code 4, this handler and the parsed result to
        		// DialogActionListener; cancel passes code 0 to DialogButtonListener.
        		alertbox.setPositiveButton("Gravar agora", new DialogActionListener(4, this, user_cartao));
                	 
                alertbox.setNegativeButton("Cancelar", new DialogButtonListener(this, 0));
                alertbox.create().show();

        	break;
        	
        case 20:
        	
        		activity.progressBar.setVisibility(View.INVISIBLE);

        		// The success dialog shows only while busy is set. Clearing busy first means a
        		// repeated what 20 shows nothing. Continue and exit pass codes 5 and 6.
        		if (activity.busy) {
        			
        			activity.busy = false;

                	alertbox = new AlertDialog.Builder(activity);
                	String message = "Sua recarga foi gravada com sucesso!\n\nNão afaste o cartão ainda caso queira ver o saldo atualizado.";
                	
                	alertbox.setMessage(message);
                	alertbox.setTitle("Recarga Certa");
                	
            		alertbox.setPositiveButton("Continuar", new DialogButtonListener(this, 5));

            		alertbox.setNegativeButton("Sair", new DialogButtonListener(this, 6));
    		          
    		        alertbox.create().show();
        		} 
    		       	
           	break;
        	
        case 21:
        	
        	// A failed digest send only clears busy, which suppresses the success dialog of case
        	// 20.
        	activity.busy = false;
        	
        	break;
        	
        case 18:
        	
        	tlvList = CommandBuffer.parse((byte[]) msg.obj);
        	
        	// Both limits are zeroed first, so any early exit leaves no values from an earlier
        	// reply.
        	activity.rechargeSession.minValue = 0;
        	activity.rechargeSession.maxValue = 0;
        	
        	if (tlvList.get(2).value[0] != 0) {
        		activity.cardStatusText.setText("Erro de comunicação consultando cotas estudante!\nPor favor, tente novamente");
        		activity.progressBar.setVisibility(View.INVISIBLE);
        		return;
        	}
        	
        	// Entries 3 and 4 are decimal text. Non-numeric text throws NumberFormatException,
        	// which nothing here catches.
        	String minText = new String(tlvList.get(3).value);
        	String maxText = new String(tlvList.get(4).value);
        	activity.rechargeSession.minValue = Integer.parseInt(minText);
        	activity.rechargeSession.maxValue = Integer.parseInt(maxText);
        	
        	// A zero maximum means there is no quota to offer, so the recharge screen is not
        	// opened.
        	if (activity.rechargeSession.maxValue == 0) {
        		activity.cardStatusText.setText("Esse cartão não tem cotas de estudante disponíveis!");
        		activity.progressBar.setVisibility(View.INVISIBLE);
        		return;
        	}
        	
        	// Operation code "04" and a selected value of 0 are set before RecargaActivity opens
        	// with the card type and limits. Its result returns with request code 4.
        	activity.rechargeSession.operationCode = "04";
        	activity.rechargeSession.selectedValue = 0;
        	
        	Intent rechargeIntent = new Intent(activity, RecargaActivity.class);
        	rechargeIntent.putExtra("tipoCartao", activity.mode);
        	rechargeIntent.putExtra("valorMinimo", activity.rechargeSession.minValue);
        	rechargeIntent.putExtra("valorMaximo", activity.rechargeSession.maxValue);
        	activity.startActivityForResult(rechargeIntent, 4);
        	
        	break;
        	
        case 19:
        	
        	// Appends to the status text rather than replacing it, unlike the error path of case
        	// 18.
        	activity.cardStatusText.append("Erro de comunicação consultando cotas estudante!\nPor favor, tente novamente");
        	activity.progressBar.setVisibility(View.INVISIBLE);
        	
        	break;
        	
        case 34:
        	
        	Toast.makeText(activity.getApplication(), "/unicação com servidor!!", Toast.LENGTH_LONG).show();
        	
        	break;
        
        // Unknown codes are ignored.
        default:
        	break;
        }
	}
}
