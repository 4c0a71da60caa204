package com.braderix.recargacerta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;

import com.braderix.recargacerta.app.RecargaCertaApp;

import io.objectbox.query.Query;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CartaoTransporteEntityInfo;
import unnamed.EntityProperties;

/** The app's start opens the ObjectBox store; each entity goes in and comes back by its screens' queries. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void appStartOpensTheStoreAndSeedsTheFaresOnce() {
        RecargaCertaApp app = (RecargaCertaApp) RuntimeEnvironment.getApplication();
        assertTrue(new File(app.getFilesDir(), "objectbox/objectbox/data.mdb").exists());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("recargacerta"));
        List<TarifasSPTrans> tarifas = RecargaCertaApp.tarifasBox.getAll();
        assertEquals(1, tarifas.size());
        assertEquals(100, tarifas.get(0).valorMinimoVC);
        assertEquals(21380, tarifas.get(0).valorCotaTrilhoMensal);
        assertEquals(2252, tarifas.get(0).valorCotaIntegracaoDiario);

        // A later start reopens the same files and keeps the stored fares as they are.
        tarifas.get(0).valorMaximoVC = 40000;
        RecargaCertaApp.tarifasBox.put(tarifas.get(0));
        RecargaCertaApp.boxStore.close();
        app.onCreate();
        tarifas = RecargaCertaApp.tarifasBox.getAll();
        assertEquals(1, tarifas.size());
        assertEquals(40000, tarifas.get(0).valorMaximoVC);
    }

    @Test
    public void cardIsListedAndDeletedById() {
        CartaoTransporte cartao = new CartaoTransporte();
        cartao.operadora = "sptrans";
        cartao.numeroLogico = "1234567890";
        cartao.apelido = "Escola";
        cartao.setImageResID(7);
        cartao.setFlgEstudante(true);
        RecargaCertaApp.cartaoBox.put(cartao);
        RecargaCertaApp.cartaoBox.put(new CartaoTransporte());

        Query<CartaoTransporte> query = RecargaCertaApp.cartaoBox.query().build();
        CartaoTransporte lido = query.find().get(0);
        query.close();
        assertEquals("sptrans", lido.operadora);
        assertEquals("1234567890", lido.numeroLogico);
        assertEquals("Escola", lido.apelido);
        assertEquals(7, lido.getImageResID());
        assertTrue(lido.getFlgEstudante());

        query = RecargaCertaApp.cartaoBox.query(CartaoTransporteEntityInfo.id.equal(cartao.id)).build();
        assertEquals(1, query.remove());
        query.close();
        assertEquals(1, RecargaCertaApp.cartaoBox.count());
    }

    @Test
    public void purchaseIsShownByItsDetailScreen() {
        Compra compra = new Compra();
        compra.dataHora = new Date(1700000000000L);
        compra.tipoCompra = Compra.TIPO_SPTRANS;
        compra.setCodigoBC(849);
        compra.setNumeroLogico("1234567890");
        compra.setValor(21380);
        compra.setStatus(Compra.STATUS_APROVADA);
        compra.setNsuPix("PIX-1");
        compra.setNsuCompra("77");
        compra.setNsuSPTrans("88");
        compra.setCodigoErroSPTrans(11);
        compra.setCodigoErroConfirmacaoSPTrans(2);
        compra.setPixCopiaECola("000201");
        RecargaCertaApp.compraBox.put(new Compra());
        RecargaCertaApp.compraBox.put(compra);

        Intent intent = new Intent().putExtra("idCompra", compra.id);
        Compra lida = Robolectric.buildActivity(DetalhesCompraActivity.class, intent).setup().get().compra;
        assertEquals(compra.id, lida.id);
        assertEquals(compra.dataHora, lida.dataHora);
        assertEquals(849, lida.getCodigoBC());
        assertEquals("1234567890", lida.getNumeroLogico());
        assertEquals(21380, lida.getValor());
        assertEquals(Compra.STATUS_APROVADA, lida.getStatus());
        assertEquals("PIX-1", lida.getNsuPix());
        assertEquals("77", lida.getNsuCompra());
        assertEquals("88", lida.getNsuSPTrans());
        assertEquals(11, lida.getCodigoErroSPTrans());
        assertEquals(2, lida.getCodigoErroConfirmacaoSPTrans());
        assertEquals("000201", lida.getPixCopiaECola());
        assertEquals("", lida.getStrErroSPTrans());
    }

    @Test
    public void rechargeIsFoundByNsuAndOfferedUntilWritten() {
        byte[] nsu = "0123456789ABCDEF".getBytes();
        Recarga recarga = new Recarga();
        recarga.cmdGravacao = "GRAVA";
        recarga.numeroLogicoCartao = 123456;
        recarga.nsuRede = nsu;
        recarga.status = Recarga.STATUS_CARGA_GRAVAR;
        RecargaCertaApp.recargaBox.put(recarga);

        Query<Recarga> porNsu = RecargaCertaApp.recargaBox.query(EntityProperties.nsuRede.equal(nsu.clone())).build();
        Recarga lida = porNsu.findFirst();
        porNsu.close();
        assertEquals("GRAVA", lida.cmdGravacao);
        assertArrayEquals(nsu, lida.nsuRede);

        // The card readers offer a stored recharge of the card while it is not written (status 0).
        assertEquals(1, pendentes(123456));
        assertEquals(0, pendentes(654321));
        lida.status = Recarga.STATUS_CARGA_GRAVADA;
        RecargaCertaApp.recargaBox.put(lida);
        assertEquals(0, pendentes(123456));
        assertEquals(1, RecargaCertaApp.recargaBox.count());
    }

    private static int pendentes(int numeroLogico) {
        Query<Recarga> query = RecargaCertaApp.recargaBox.query(EntityProperties.numeroLogicoCartao.equal(numeroLogico)
                .and(EntityProperties.status.notEqual(0))).build();
        int n = query.find().size();
        query.close();
        return n;
    }
}
