/*
 * Lets the user attach a proof image to one delivery and upload it. Tapping the preview opens a
 * dialog with two sources. The gallery source checks the read-storage permission before picking,
 * while the camera source starts capture directly. onActivityResult turns either result into a
 * JPEG encoded as Base64 in imagenBase64 and shows the preview. The save button uploads only when
 * imagenBase64 is not empty. finalizarEntrega sends the image with the guest id, the user id and
 * the coordinates; on success, a dialog that cannot be dismissed leads back to
 * CorreoLocalActivity.
 */
package com.renrarel.sellopostal.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.renrarel.sellopostal.R;
import com.renrarel.sellopostal.pojo.Parametros;
import com.renrarel.sellopostal.retrofit.Cliente;
import com.renrarel.sellopostal.retrofit.Respuesta;
import com.renrarel.sellopostal.utils.Preferences;
import com.renrarel.sellopostal.utils.StatusBarColor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComprobanteActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult to tell a gallery result from a camera result
     * (CAMERA_REQUEST_CODE, 456).
     */
    private static final int GALLERY_REQUEST_CODE = 123;
    /**
     * Set only by the gallery path and used only for its preview; the camera path leaves it
     * unchanged.
     */
    private Uri imguri;
    /**
     * Routes a read-storage answer in onRequestPermissionsResult back to the gallery flow.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 444;
    /**
     * Code under which getCameraPermission asks for write storage; onRequestPermissionsResult
     * hands this answer to checkPermission.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 555;
    ImageView comprobante;
    private Button btnSaveImage;
    private static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    Preferences preferences;

    /**
     * Empty until an image is picked or captured, and guardarEntrega treats empty as "no proof
     * yet". Each new image overwrites it, and a failed gallery load leaves the previous value in
     * place.
     */
    String imagenBase64 = "";
    TextView tvToolBarRight;
    int idInvitado;
    int nroOrden;
    LatLng ubicacion;
    /**
     * Replaced by a new dialog on each upload; the callbacks dismiss whichever one is current.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprobante);
        iniciar();
    }

    /**
     * Must run after setContentView, because every findViewById below reads from that layout. It
     * wires the toolbar, reads the launch extras and attaches the two click listeners.
     */
    private void iniciar() {
        new StatusBarColor().changeStatusBarColor(this);
        preferences = new Preferences(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.app_toolbar_right);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The "idInvitado" extra goes into idInvitado, which is the id sent to the server. The
        // "nroOrden" extra goes into nroOrden, which is only shown in the title. Either is -1 when
        // absent. The intent must carry extras, and "ubicacion" must hold a LatLng because
        // finalizarEntrega reads its coordinates.
        idInvitado = getIntent().getExtras().getInt("idInvitado", -1);
        nroOrden = getIntent().getExtras().getInt("nroOrden", -1);
        ubicacion = (LatLng) getIntent().getExtras().get("ubicacion");
        tvToolBarRight = findViewById(R.id.toolbar_title_right);
        // For example, nroOrden 57 gives "Orden #57", and a missing extra gives "Orden #-1".
        String titulo = "Orden #"+nroOrden;
        tvToolBarRight.setText(titulo);
        comprobante = findViewById(R.id.iv_comprobante);

        btnSaveImage = findViewById(R.id.btn_save_image);
        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guardarEntrega();
            }
        });

        // Tapping the preview image itself is how a new proof is chosen, as the dialog offers
        // gallery or camera.
        comprobante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionDialog();
            }
        });


    }
    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's Up arrow behave like the Back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Blocks the upload until an image exists; otherwise only a toast is shown and no request is
     * made.
     */
    private void guardarEntrega() {
        if (!imagenBase64.isEmpty()) {
            finalizarEntrega();
        } else {
            Toast.makeText(this, "Por favor, ingrese un comprobante", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The spinner cannot be cancelled, so the button cannot be pressed again while the upload is
     * pending. Both callbacks dismiss it. A network failure also shows a message.
     */
    private void finalizarEntrega() {
        progressDialog = new ProgressDialog(ComprobanteActivity.this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Parametros parametros = new Parametros();
        // The guest id travels as text in datoG, so 12 becomes "12", and -1 is sent if the extra
        // was absent.
        parametros.setDatoG(String.valueOf(idInvitado));
        parametros.setUserId(String.valueOf(preferences.getUsuarioId()));
        // Coordinates are sent as decimal strings from Double.toString, for example -34.6 becomes
        // "-34.6".
        parametros.setLng(String.valueOf(ubicacion.longitude));
        parametros.setLat(String.valueOf(ubicacion.latitude));
        parametros.setImagen(imagenBase64);
        Call<Respuesta<String>> call = Cliente.getClient().finalizarEntrega(parametros);
        call.enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                progressDialog.dismiss();
                // isSuccessful covers HTTP 2xx only. respuestaExitosa then decides at the
                // application level, and the server's own message is shown when it refuses.
                if (response.isSuccessful()){
                    Respuesta<String> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        entregarDialog();
                    }else {
                        Toast.makeText(ComprobanteActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx reply shows the HTTP reason phrase.
                    Toast.makeText(ComprobanteActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ComprobanteActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The positive button leads to gallery selection through the permission check, and the
     * negative button starts the camera with no permission check.
     */
    private void showOptionDialog() {
        final Dialog dialog;
        dialog = new Dialog(this);
        // to remove the title bar on top
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_two_buttons);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMsg = dialog.findViewById(R.id.tv_mensaje_alerta);
        String mensaje = "Seleccione un método para ingresar el comprobante";
        tvMsg.setText(mensaje);
        Button btn_pos = dialog.findViewById(R.id.btn_positive);
        Button btn_neg = dialog.findViewById(R.id.btn_negative);
        btn_pos.setText("Galeria");
        btn_neg.setText("Camara");
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getGalleryPermission();
            }
        });
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                captureFromCamera();
            }
        });

        // Stretched to the full display size so that the layout, drawn on a transparent window,
        // fills the screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }

    /**
     * If read storage is already granted, picking starts at once. Otherwise, the system request is
     * shown and the flow continues in onRequestPermissionsResult.
     */
    private void getGalleryPermission(){
        String[] permissionStorage = {READ_EXTERNAL_STORAGE};
        int permissionStorageStatus = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);

        if (permissionStorageStatus == PackageManager.PERMISSION_GRANTED) {
            pickFromGallery();
        } else {
            ActivityCompat.requestPermissions(this, permissionStorage, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
    }

    private void pickFromGallery() {
        // Picks from the shared-storage image collection of MediaStore, where the user's photos are.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
    }

    private void getCameraPermission(){
        String[] permissionStorage = {WRITE_EXTERNAL_STORAGE};
        int permissionStorageStatus = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);

        if (permissionStorageStatus == PackageManager.PERMISSION_GRANTED) {
            captureFromCamera();
        } else {
            ActivityCompat.requestPermissions(this, permissionStorage, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Returns true only when the first result is granted. Otherwise, if the system would still
     * show a rationale for the first permission, it asks again under the given request code and
     * returns false. The int parameter is a request code that shadows the String constant of the
     * same name.
     */
    @SuppressLint("WrongConstant")
    public boolean checkPermission(int[] grantResults, String[] permissions, int WRITE_EXTERNAL_STORAGE) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            return true;
        if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
        {
            ActivityCompat.requestPermissions(this, permissions, WRITE_EXTERNAL_STORAGE);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Any denied entry ends the flow; picking starts only when every entry is
                    // granted.
                    for (int i=0; i < grantResults.length; i++)
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                            // Asks again only while the system would still show the request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                                getGalleryPermission();
                            return;
                        }
                    pickFromGallery();
                }

                // Empty results, as from a cancelled request, end here with nothing started.
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // The returned boolean is ignored, so this case can only repeat the request after
                // a denial.
                checkPermission(grantResults, permissions, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                return;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A single stream serves both branches; only one of them can run, because the request
        // codes differ.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_CODE){
            Bitmap bitmap = null;
            try {
                // Loads the full-size image behind the content URI. On IOException, a toast
                // appears and imagenBase64 keeps its previous value.
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "No se pudo cargar la imagen", Toast.LENGTH_SHORT).show();
                return;
            }
            // Quality 100 means the least JPEG loss. Base64.DEFAULT turns every 3 bytes into 4
            // characters and inserts line breaks, so a 300 000-byte JPEG becomes about 400 000
            // characters.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] imagenByte = byteArrayOutputStream.toByteArray();
            imagenBase64 = Base64.encodeToString(imagenByte, Base64.DEFAULT);

            imguri = data.getData();
            // The preview is loaded from the URI rather than from the decoded bitmap.
            comprobante.setImageURI(imguri);
        }

        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail Bitmap in the
            // "data" extra, and that thumbnail is what gets encoded and uploaded.
            Bitmap image = (Bitmap) data.getExtras().get("data");
            image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] imagenByte = byteArrayOutputStream.toByteArray();
            imagenBase64 = Base64.encodeToString(imagenByte, Base64.DEFAULT);
            comprobante.setImageBitmap(image);

        }

    }

    private String cameraFilePath;
    private static final int CAMERA_REQUEST_CODE = 456;
    private void captureFromCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle image capture, nothing happens and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }

    }

    /**
     * Shown only after a successful upload. It cannot be cancelled, so its single button is the
     * only way out. The message view is not filled here, so the layout's own text shows.
     */
    private void entregarDialog() {
        final Dialog dialog;
        dialog = new Dialog(ComprobanteActivity.this);
        // to remove the title bar on top
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_one_button);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMsg = dialog.findViewById(R.id.tv_mensaje_alerta);
        Button btn_acept = dialog.findViewById(R.id.btn_alert_aceptar);
        btn_acept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComprobanteActivity.this,CorreoLocalActivity.class);
                // CLEAR_TOP removes every activity above an existing CorreoLocalActivity, this one
                // included, so Back does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }
}
