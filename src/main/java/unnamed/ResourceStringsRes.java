/*
 * Copies each string id from the generated R.string into a static field of the same name, so code
 * refers to these fields rather than to R directly.
 */
package unnamed;

import com.braderix.recargacerta.R;

/**
 * String resources: R.string under the names the code uses.
 */
public abstract class ResourceStringsRes {
  /**
   * The fields are not final: each is assigned once when the class initializes, and any later
   * assignment changes the id every reader sees from then on.
   */
  public static int ajuda = R.string.ajuda;
  public static int aproxime_o_cartao = R.string.aproxime_o_cartao;
  public static int channel_description = R.string.channel_description;
  public static int channel_name = R.string.channel_name;
  public static int chave_sessao_invalida = R.string.chave_sessao_invalida;
  public static int erro_de_recarga = R.string.erro_de_recarga;
  public static int erro_leitura_chaves = R.string.erro_leitura_chaves;
  public static int erro_tentando_conectar = R.string.erro_tentando_conectar;
  public static int favor_completar_dados = R.string.favor_completar_dados;
  public static int low_storage_error = R.string.low_storage_error;
  public static int nao_retire_o_cartao = R.string.nao_retire_o_cartao;
  public static int no_camera_permission = R.string.no_camera_permission;
  public static int ok = R.string.ok;
  public static int recarga_dinheiro = R.string.recarga_dinheiro;
  public static int recarga_estudante = R.string.recarga_estudante;
  public static int recarga_temporal = R.string.recarga_temporal;
  public static int saldo_das_carteiras = R.string.saldo_das_carteiras;
  public static int sem_conexao_com_terminal = R.string.sem_conexao_com_terminal;
  public static int signon_invalido = R.string.signon_invalido;
  public static int terminal_desconectado = R.string.terminal_desconectado;
  public static int timeout_signon = R.string.timeout_signon;
  /**
   * The fields are in name order, and a new string must get its own line here to be reachable this
   * way.
   */
  public static int welcome = R.string.welcome;
}
