/*
 * Opens the ObjectBox store at startup and exposes it through static boxes, plus static helpers
 * for JSON POST calls. onCreate builds the database model by hand and serializes it into schema
 * bytes. It opens the store under the app's files directory and seeds one default fare record when
 * none exists. It registers the notification channel on newer Android versions, caches the NFC
 * adapter in Common and starts a background init task. The static store fields are assigned only
 * in onCreate, so they are null before the application is created.
 */
package com.braderix.recargacerta.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.nfc.NfcAdapter;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.braderix.recargacerta.CartaoTransporte;
import com.braderix.recargacerta.Compra;
import com.braderix.recargacerta.Recarga;
import com.braderix.recargacerta.TarifasSPTrans;
import com.braderix.recargacerta.requests.RequestBase;
import com.braderix.recargacerta.requests.TelefoneRecargaUsuarioDTO;

import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import unnamed.AppInitializer;
import io.objectbox.Box;
import unnamed.BoxStoreBuilder;
import unnamed.BufferBuilder;
import unnamed.TarifasSPTransEntityInfo;
import unnamed.CompraEntity;
import unnamed.EntityBuilder;
import unnamed.EntityProperties;
import unnamed.EventSource;
import unnamed.InitTask;
import unnamed.ModelBuilder;
import unnamed.ModelStructs;
import unnamed.NotificationChannelFactory;
import unnamed.PropertyBuilder;
import unnamed.CartaoTransporteEntityInfo;
import unnamed.ResourceStringsRes;

public class RecargaCertaApp extends MultiDexApplication {
    /**
     * Created at the end of onCreate and handed to the background InitTask.
     */
    public static AppInitializer appInitializer;
    public static BoxStore boxStore;
    /**
     * Each box comes from boxStore once the store is built, so all four are null until onCreate
     * reaches that step.
     */
    public static Box<CartaoTransporte> cartaoBox;
    public static Box<Compra> compraBox;
    public static Box<Recarga> recargaBox;
    public static Box<TarifasSPTrans> tarifasBox;
    /** The app's event source: the background job posts here what its observers show. */
    public static final EventSource observable = new EventSource();
    public static NotificationChannel notificationChannel;
    public List cartoesCache;
    public List comprasCache;
    /** The logged-in user's phones, filled at login; null before it. */
    public List<TelefoneRecargaUsuarioDTO> listaTelRecUsuario;

    /**
     * Sends req as JSON with a Bearer token and converts the response body to cls. Any failure
     * returns null, including a 4xx or 5xx status that RestTemplate raises as an exception or a
     * conversion error, so callers cannot tell an error from an empty body.
     */
    public static Object postWithBearer(Class cls, RequestBase req, String url, String authToken) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", "Bearer " + authToken);
        RestTemplate restTemplate = new RestTemplate();
        // The Gson converter is appended after RestTemplate's default converters, which are tried
        // first, in order.
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        try {
            return restTemplate.exchange(url, HttpMethod.POST, new HttpEntity<>(req, headers), cls).getBody();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as postWithBearer without the Authorization header. The argument order differs: url
     * comes first and the response class last.
     */
    public static Object postRequest(String url, RequestBase req, Class cls) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

        try {
            return  restTemplate.exchange(url, HttpMethod.POST, new HttpEntity<>(req, headers), cls).getBody();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The last ids must name the highest entity, index and relation in the model. Entity 4
        // matches the id and uid given to TarifasSPTrans below, and with no indexes or relations
        // defined those stay 0.
        ModelBuilder builder = new ModelBuilder();
        builder.lastEntityId = 4;
        builder.lastEntityUid = 682752185170110688L;
        builder.lastIndexId = 0;
        builder.lastIndexUid = 0L;
        builder.lastRelationId = 0;
        builder.lastRelationUid = 0L;
        BufferBuilder bufferBuilder = builder.buffer;

        // Entity CartaoTransporte
        EntityBuilder entityBuilder = new EntityBuilder(builder, bufferBuilder, "CartaoTransporte");
        // Each entity and property keeps a fixed id and uid, which the store uses to match stored
        // data to this model.
        entityBuilder.setId(1, 7281846996098518063L);
        // This pair repeats the id and uid of the final property, flgEstudante (6), so adding a
        // property means raising it to the new one.
        entityBuilder.setLastPropertyId(6, 6902550032516979536L);
        entityBuilder.flags = 1;
        PropertyBuilder idProperty = entityBuilder.addProperty(6, "id");
        idProperty.setId(1, 2542800636818238754L);
        idProperty.ensureOpen();
        idProperty.flags = 1;
        entityBuilder.addProperty(9, "operadora").setId(2, 9127857473472157129L);
        entityBuilder.addProperty(9, "numeroLogico").setId(3, 6200847454932781098L);
        entityBuilder.addProperty(9, "apelido").setId(4, 7264069806439479858L);
        entityBuilder.addProperty(5, "imageResID").setId(5, 9143385056106869129L);
        entityBuilder.addProperty(1, "flgEstudante").setId(6, 6902550032516979536L);
        entityBuilder.done();

        // Entity Compra
        entityBuilder = new EntityBuilder(builder, bufferBuilder, "Compra");
        entityBuilder.setId(2, 31344638837395473L);
        // Same rule as above: 17 and its uid are those of produto. Recarga's 5 matches status and
        // TarifasSPTrans's 9 matches valorCotaIntegracaoDiario.
        entityBuilder.setLastPropertyId(17, 4630175236818465117L);
        entityBuilder.flags = 1;
        idProperty = entityBuilder.addProperty(6, "id");
        idProperty.setId(1, 685095604486758315L);
        idProperty.ensureOpen();
        idProperty.flags = 1;
        entityBuilder.addProperty(5, "tipoCompra").setId(2, 6846360381581782297L);
        entityBuilder.addProperty(10, "dataHora").setId(3, 84585403927601534L);
        entityBuilder.addProperty(5, "codigoBC").setId(4, 3590425192443057573L);
        entityBuilder.addProperty(9, "numeroLogico").setId(5, 2857400528548406155L);
        entityBuilder.addProperty(9, "numeroCelular").setId(6, 1497128713811176222L);
        entityBuilder.addProperty(5, "imageResID").setId(7, 9217849460018493040L);
        entityBuilder.addProperty(5, "status").setId(8, 9050011440358224544L);
        entityBuilder.addProperty(5, "valor").setId(9, 519045447289383754L);
        entityBuilder.addProperty(9, "nsuPix").setId(10, 6605328252514603273L);
        entityBuilder.addProperty(9, "nsuCompra").setId(11, 3775087083121534975L);
        entityBuilder.addProperty(9, "nsuSPTrans").setId(12, 4154582714438701254L);
        entityBuilder.addProperty(5, "codigoErroSPTrans").setId(13, 5881364136277644603L);
        entityBuilder.addProperty(5, "codigoErroConfirmacaoSPTrans").setId(14, 1092911246490139037L);
        entityBuilder.addProperty(9, "pixCopiaECola").setId(15, 1635274766704230816L);
        entityBuilder.addProperty(9, "strErroSPTrans").setId(16, 2128142951054374117L);
        entityBuilder.addProperty(9, "produto").setId(17, 4630175236818465117L);
        entityBuilder.done();

        // Entity Recarga
        entityBuilder = new EntityBuilder(builder, bufferBuilder, "Recarga");
        entityBuilder.setId(3, 7410590308866198789L);
        entityBuilder.setLastPropertyId(5, 3403336105992516863L);
        entityBuilder.flags = 1;
        idProperty = entityBuilder.addProperty(6, "id");
        idProperty.setId(1, 7080358810909207909L);
        idProperty.ensureOpen();
        idProperty.flags = 1;
        entityBuilder.addProperty(9, "cmdGravacao").setId(2, 7839163523807806937L);
        entityBuilder.addProperty(5, "numeroLogicoCartao").setId(3, 5646745924000564778L);
        entityBuilder.addProperty(23, "nsuRede").setId(4, 7574030035192487629L);
        entityBuilder.addProperty(5, "status").setId(5, 3403336105992516863L);
        entityBuilder.done();

        // Entity TarifasSPTrans
        entityBuilder = new EntityBuilder(builder, bufferBuilder, "TarifasSPTrans");
        entityBuilder.setId(4, 682752185170110688L);
        entityBuilder.setLastPropertyId(9, 5350000998808835140L);
        entityBuilder.flags = 1;
        idProperty = entityBuilder.addProperty(6, "id");
        idProperty.setId(1, 1667282909458223174L);
        idProperty.ensureOpen();
        idProperty.flags = 1;
        entityBuilder.addProperty(5, "valorMinimoVC").setId(2, 8109495508464031654L);
        entityBuilder.addProperty(5, "valorMaximoVC").setId(3, 256671346740461766L);
        entityBuilder.addProperty(5, "valorCotaOnibusMensal").setId(4, 2312861168556796072L);
        entityBuilder.addProperty(5, "valorCotaOnibusDiario").setId(5, 1886613920286580561L);
        entityBuilder.addProperty(5, "valorCotaTrilhoMensal").setId(6, 536394824297224352L);
        entityBuilder.addProperty(5, "valorCotaTrilhoDiario").setId(7, 2303372620271723712L);
        entityBuilder.addProperty(5, "valorCotaIntegracaoMensal").setId(8, 8268074263383741171L);
        entityBuilder.addProperty(5, "valorCotaIntegracaoDiario").setId(9, 5350000998808835140L);
        entityBuilder.done();

        // Serializes the model into the schema bytes handed to the store builder
        int indexOffset = bufferBuilder.createString("default");
        int indexEntitysOffset = builder.createOffsetVector(builder.entityOffsets);
        bufferBuilder.startTable(9);
        bufferBuilder.addOffset(1, indexOffset);
        bufferBuilder.addInt(0, (int) 2L);
        long programVersion = builder.version;
        // The version is written only when nonzero or when forceDefaults is set. prep reserves
        // aligned room, and the long lands at the new space position, which moves backwards as the
        // buffer fills.
        if ((bufferBuilder.forceDefaults || programVersion != 0L)) {
            bufferBuilder.prep(8, 0);
            bufferBuilder.buf.putLong(bufferBuilder.space -= 8, programVersion);
            bufferBuilder.slot(2);
        }
        bufferBuilder.addOffset(3, indexEntitysOffset);

        Integer lastEntityId = builder.lastEntityId;
        // These Integer fields were set to 4, 0 and 0 above, none of them null, so all three
        // id/uid structs are added, the last two holding zeros.
        if (lastEntityId != null){
            bufferBuilder.addStruct(4, ModelStructs.createIdUid(bufferBuilder, lastEntityId.intValue(), builder.lastEntityUid));
        }
        Integer lastIndexId = builder.lastIndexId;
        if (lastIndexId != null){
            bufferBuilder.addStruct(5, ModelStructs.createIdUid(bufferBuilder, lastIndexId.intValue(), builder.lastIndexUid));
        }

        Integer lastRelationId = builder.lastRelationId;
        if (lastRelationId != null){
            bufferBuilder.addStruct(7, ModelStructs.createIdUid(bufferBuilder, lastRelationId.intValue(), builder.lastRelationUid));
        }

        // endTable gives the table's offset. After alignment, the root offset is written as the
        // distance from the current end to the table plus 4. The buffer is then positioned at its
        // first used byte and marked finished before sizedByteArray produces the schema bytes.
        int modelOffset = bufferBuilder.endTable();
        bufferBuilder.prep(bufferBuilder.minAlign, 4);
        bufferBuilder.prep(4, 0);
        bufferBuilder.putInt(bufferBuilder.offset() - modelOffset + 4);
        ((Buffer) bufferBuilder.buf).position(bufferBuilder.space);
        bufferBuilder.finished = true;
        byte[] schemaBytes = bufferBuilder.sizedByteArray();

        BoxStoreBuilder storeBuilder = new BoxStoreBuilder(schemaBytes);

        // The four entity infos are registered in the model's entity order: CartaoTransporte,
        // Compra, Recarga's slot, then TarifasSPTrans.
        CartaoTransporteEntityInfo queryCondition = CartaoTransporteEntityInfo.INSTANCE;
        ArrayList arrayList = storeBuilder.entityInfos;
        arrayList.add(queryCondition);
        arrayList.add(CompraEntity.entityInfo);
        arrayList.add(EntityProperties.INSTANCE);
        arrayList.add(TarifasSPTransEntityInfo.INSTANCE);
        Object context;
        try {
            // The context is fetched through reflection on this Application, and a failure is
            // rethrown as a RuntimeException, so startup stops rather than going on without a
            // store.
            context = getClass().getMethod("getApplicationContext").invoke(this);
        } catch (Exception e12) {
            throw new RuntimeException("context must be a valid Android Context", e12);
        }
        storeBuilder.context = context;
        // With no directory set, the base becomes filesDir/objectbox, created if absent, and the
        // store directory below then becomes filesDir/objectbox/objectbox. A null filesDir gets
        // one retry. A files dir that is still null or does not exist, or a base path that is not
        // a directory, stops startup with an exception.
        if (storeBuilder.directory == null && storeBuilder.baseDirectory == null && context != null) {
            File filesDir;
            try {
                Method getFilesDir = context.getClass().getMethod("getFilesDir");
                filesDir = (File) getFilesDir.invoke(context);
                if (filesDir == null) {
                    System.err.println("getFilesDir() returned null - retrying once...");
                    filesDir = (File) getFilesDir.invoke(context);
                }
            } catch (Exception e11) {
                throw new RuntimeException("Could not init with given Android context (must be sub class of android.content.Context)", e11);
            }
            if (filesDir == null) {
                throw new IllegalStateException("Android files dir is null");
            }
            if (!filesDir.exists()) {
                throw new IllegalStateException("Android files dir does not exist");
            }
            File file = new File(filesDir, "objectbox");
            if (!file.exists()) {
                file.mkdir();
                if (!file.exists()) {
                    throw new RuntimeException("Could not init Android base dir at " + file.getAbsolutePath());
                }
            }
            if (!file.isDirectory()) {
                throw new RuntimeException("Android base dir is not a dir: " + file.getAbsolutePath());
            }
            storeBuilder.baseDirectory = file;
        }
        if (storeBuilder.directory == null) {
            File file2 = storeBuilder.baseDirectory;
            storeBuilder.directory = file2 != null ? new File(file2, "objectbox") : new File("objectbox");
        }
        boxStore = storeBuilder.build();
        cartaoBox = boxStore.boxFor(CartaoTransporte.class);
        compraBox = boxStore.boxFor(Compra.class);
        recargaBox = boxStore.boxFor(Recarga.class);
        tarifasBox = boxStore.boxFor(TarifasSPTrans.class);
        // Seeds one TarifasSPTrans with its reset values only when the box is empty, so stored
        // values survive restarts. The query is closed right after find.
        Query query = tarifasBox.query().build();
        List data = query.find();
        query.close();
        if (data.size() == 0) {
            TarifasSPTrans tarifasSPTrans = new TarifasSPTrans();
            tarifasSPTrans.resetValorMinimoVC();
            tarifasSPTrans.resetValorMaximoVC();
            tarifasSPTrans.resetCotaOnibusMensal();
            tarifasSPTrans.resetCotaOnibusDiario();
            tarifasSPTrans.resetCotaTrilhoMensal();
            tarifasSPTrans.resetCotaTrilhoDiario();
            tarifasSPTrans.resetCotaIntegracaoMensal();
            tarifasSPTrans.resetCotaIntegracaoDiario();
            tarifasBox.put(tarifasSPTrans);
        }
        // Notification channels exist from API 26, so on older versions notificationChannel stays
        // null.
        if (Build.VERSION.SDK_INT >= 26) {
            String string = getString(ResourceStringsRes.channel_name);
            String string2 = getString(ResourceStringsRes.channel_description);
            notificationChannel = NotificationChannelFactory.create(string);
            notificationChannel.setDescription(string2);
            notificationChannel.setVibrationPattern(new long[]{1, 2, 3});
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
        // getDefaultAdapter returns null on a device without NFC, so Common.nfcAdapter can be
        // null.
        Common.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        appInitializer = new AppInitializer(this);
        // Starts last, after the store, boxes, channel and NFC adapter are set, on its own thread
        // so onCreate returns without waiting on it.
        new Thread(new InitTask(11, appInitializer)).start();
    }
}
