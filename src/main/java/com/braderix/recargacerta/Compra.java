/*
 * Holds one purchase, either an SPTrans card credit or a phone or product top-up, as an ObjectBox
 * entity. It also keeps the purchase-type and status codes and the text tables those codes index.
 * CompraCursor writes the fields through the getters and through direct access to id, dataHora and
 * tipoCompra. The activities set fields, store the record in RecargaCertaApp.compraBox and later
 * read it back to show or update its status.
 */
package com.braderix.recargacerta;

import io.objectbox.annotation.Entity;

import java.util.Date;

@Entity
public class Compra
{
    /**
     * Values for tipoCompra, chosen by the screen that creates the record; ConfirmaCompraActivity
     * uses TIPO_SPTRANS when no type is passed.
     */
    public static final int TIPO_SPTRANS = 0;
    public static final int TIPO_CELULAR = 1;
    public static final int TIPO_OUTROS = 2;

    /**
     * Status codes 0 to 13 are also the indexes of strStatus, so a new status needs a matching
     * entry there at the same index.
     */
    public static final int STATUS_AGUARDANDO_PAGAMENTO = 0;
    public static final int STATUS_PAGAMENTO_RECEBIDO = 1;
    public static final int STATUS_CANCELADA = 2;
    public static final int STATUS_APROVADA = 3;
    public static final int STATUS_FALHA = 4;
    public static final int STATUS_CONSULTANDO_STATUS = 5;
    public static final int STATUS_PARAMETRO_INVALIDO = 6;
    public static final int STATUS_COMPRA_INVALIDA = 7;
    public static final int STATUS_COMPRA_EXPIRADA = 8;
    public static final int STATUS_PAGAMENTO_DEVOLVIDO = 9;
    public static final int STATUS_COMPRA_PENDENTE = 10;
    public static final int STATUS_PAGAMENTO_DEVOLUCAO_PENDENTE = 11;
    public static final int STATUS_DESCONHECIDO = 12;
    public static final int STATUS_PAGAMENTO_DEVOLUCAO_FALHA = 13;

    /**
     * Indexed directly by status, as CompraProdutoActivity does with
     * strStatus[compra.getStatus()]. The 14 entries cover codes 0 to 13, so code 5 reads
     * "Consultando status", and any code outside that range throws ArrayIndexOutOfBoundsException.
     */
    public static String[] strStatus =
    {
        "Aguardando pagamento",
        "Pagamento recebido",
        "Cancelada",
        "Crédito liberado",
        "Falha",
        "Consultando status",
        "Parâmetro inválido",
        "Compra inválida",
        "Pagamento expirado",
        "Pagamento devolvido",
        "Compra pendente",
        "Devolução pendente",
        "Compra com parâmetros inválidos",
        "Falha na devolução do pagamento PIX",
    };

    /**
     * Indexed by an SPTrans error code, 17 entries for codes 0 to 16; code 6, for example, gives
     * the card-not-found message. A code past 16 or below 0 is out of range.
     */
    public static String[] strCodigoErroSPTrans =
    {
        "",
        "",
        "",
        "",
        "",
        "",
        "Número do cartão informado não existe ou não está liberado para uso.",
        "Tipo de cartão não liberado para compra de créditos via web.",
        "Não é possível efetuar a compra de crédito comum em um cartão do tipo professor.",
        "Pedido de crédito não permitido. Por favor entre em contato.",
        "",
        "A quantidade ou valor de compra está fora dos limites estabelecidos.",
        "O estudante não possui cota disponível para o mês atual.",
        "O valor pretendido para compra pelo estudante é superior ao valor que o mesmo possui disponível.",
        "O usuário ainda não adquiriu o beneficio de estudante para compra de créditos no período letivo corrente.",
        "O pedido não foi gerado devido a um problema de inconsistência nos dados do mesmo. Favor entrar em contato.",
        "Ocorreu um problema durante a geração do pedido. Por favor tente novamente em alguns instantes ou entre em contato."
    };

    public static String erroConfirmacaoVenda = "Não foi possível confirmar a venda";

    /**
     * Package-private so CompraCursor and the activities can reach it. It is 0 until the first
     * put, which writes the id the store assigns back here; later puts with that id update the
     * same record.
     */
    long id;

    /**
     * Left null unless the creator sets it; CompraCursor then writes no date property.
     * ConfirmaCompraActivity sets it to the creation time.
     */
    Date dataHora;
    int tipoCompra;

    private int codigoBC;
    private String numeroLogico;
    private String numeroCelular;
    /** The operator of a phone recharge or the name of a product (TIPO_CELULAR, TIPO_OUTROS). */
    private String produto;
    private int imageResID;
    private int status;
    private int valor; // Em centavos!
    private String nsuPix;
    private String nsuCompra;
    private String nsuSPTrans;
    private int codigoErroSPTrans;
    private int codigoErroConfirmacaoSPTrans;
    private String strErroSPTrans;
    private String pixCopiaECola;

    public Compra()
    {
        // Starting at a non-null value means a put always writes this property, and callers can
        // print it without a null check.
        strErroSPTrans = "";
    }

    public final int getCodigoBC()
    {
        return codigoBC;
    }

    public final int getCodigoErroConfirmacaoSPTrans()
    {
        return codigoErroConfirmacaoSPTrans;
    }

    public final int getCodigoErroSPTrans()
    {
        return codigoErroSPTrans;
    }

    public final int getImageResID()
    {
        return imageResID;
    }

    public final String getNsuCompra()
    {
        return nsuCompra;
    }

    public final String getNsuPix()
    {
        return nsuPix;
    }

    public final String getNsuSPTrans()
    {
        return nsuSPTrans;
    }

    public final String getNumeroCelular()
    {
        return numeroCelular;
    }

    public final String getNumeroLogico()
    {
        return numeroLogico;
    }

    public final String getPixCopiaECola()
    {
        return pixCopiaECola;
    }

    public final int getStatus()
    {
        return status;
    }

    public final String getStrErroSPTrans()
    {
        return strErroSPTrans;
    }

    public final int getValor()
    {
        return valor;
    }

    public final void setCodigoBC(final int param)
    {
        codigoBC = param;
    }

    public final void setImageResID(final int param)
    {
        imageResID = param;
    }

    public final void setNsuPix(final String nsu) { nsuPix = nsu; }

    public final int getTipoCompra() { return tipoCompra; }

    public final String getProduto() { return produto; }

    public final void setProduto(final String param) { produto = param; }

    public final void setNumeroCelular(final String param) { numeroCelular = param; }

    public final void setNsuCompra(final String nsu) { nsuCompra = nsu; }

    public final void setNsuSPTrans(final String nsu) { nsuSPTrans = nsu; }

    public final void setCodigoErroSPTrans(final int codigo) { codigoErroSPTrans = codigo; }

    public final void setCodigoErroConfirmacaoSPTrans(final int codigo) { codigoErroConfirmacaoSPTrans = codigo; }

    public final void setNumeroLogico(final String param)
    {
        numeroLogico = param;
    }

    public final void setPixCopiaECola(final String qrCode)
    {
        pixCopiaECola = qrCode;
    }

    public final void setStatus(final int param)
    {
        status = param;
    }

    public final void setStrErroSPTrans(final String param)
    {
        strErroSPTrans = param;
    }

    public final void setValor(final int param)
    {
        valor = param;
    }
}
