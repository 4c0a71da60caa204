/*
 * Gathers the app's layout resource ids from R.layout under the same names, so screens and
 * adapters can refer to their layouts through a single class. Each field is static but not final;
 * its value is copied from R.layout when the class initializes, and an assignment elsewhere would
 * change the layout that code later inflates. The names group as activity_ screens, the barcode
 * capture view, the bottom sheet for adding a card, list_ headers and lista_ rows.
 */
package unnamed;

import com.braderix.recargacerta.R;

/**
 * Layout resources: R.layout under the names the code uses.
 */
public abstract class LayoutIds {
  /**
   * Each field reads the R constant once, at class initialization.
   */
  public static int activity_adicionar_credito = R.layout.activity_adicionar_credito;
  public static int activity_ajuda = R.layout.activity_ajuda;
  public static int activity_bluetooth_le = R.layout.activity_bluetooth_le;
  public static int activity_cadastro = R.layout.activity_cadastro;
  public static int activity_carteira = R.layout.activity_carteira;
  public static int activity_cartoes = R.layout.activity_cartoes;
  public static int activity_celulares = R.layout.activity_celulares;
  public static int activity_compra_produto = R.layout.activity_compra_produto;
  public static int activity_confirma_compra = R.layout.activity_confirma_compra;
  public static int activity_consulta_pedidos = R.layout.activity_consulta_pedidos;
  public static int activity_detalhes_compra = R.layout.activity_detalhes_compra;
  public static int activity_finalizar_compra = R.layout.activity_finalizar_compra;
  public static int activity_jogos = R.layout.activity_jogos;
  public static int activity_login = R.layout.activity_login;
  public static int activity_msoffice = R.layout.activity_msoffice;
  public static int activity_nfc = R.layout.activity_nfc;
  public static int activity_obter_celular = R.layout.activity_obter_celular;
  public static int activity_operadoras = R.layout.activity_operadoras;
  public static int activity_produtos = R.layout.activity_produtos;
  public static int activity_recarga = R.layout.activity_recarga;
  public static int activity_seleciona_parametros_temporal = R.layout.activity_seleciona_parametros_temporal;
  public static int activity_seleciona_recarga = R.layout.activity_seleciona_recarga;
  public static int activity_seleciona_tipo_credito = R.layout.activity_seleciona_tipo_credito;
  public static int activity_seleciona_valor_produto = R.layout.activity_seleciona_valor_produto;
  public static int activity_splash_screen = R.layout.activity_splash_screen;
  /**
   * The camera screen used for reading barcodes and QR codes.
   */
  public static int barcode_capture = R.layout.barcode_capture;
  /**
   * Bottom sheet layout for adding a card.
   */
  public static int bottom_sheet_add_cartao = R.layout.bottom_sheet_add_cartao;
  /**
   * Header layouts for lists; the matching row layouts are the lista_ fields below.
   */
  public static int list_cartoes_header = R.layout.list_cartoes_header;
  public static int list_celulares_header = R.layout.list_celulares_header;
  public static int list_compras_header = R.layout.list_compras_header;
  public static int list_operadoras_header = R.layout.list_operadoras_header;
  public static int list_produtos_header = R.layout.list_produtos_header;
  /**
   * Row layouts, used one per list item.
   */
  public static int lista_cartoes = R.layout.lista_cartoes;
  public static int lista_celulares = R.layout.lista_celulares;
  public static int lista_compras = R.layout.lista_compras;
}
