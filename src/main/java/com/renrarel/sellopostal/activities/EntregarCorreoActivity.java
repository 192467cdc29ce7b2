/*
 * Loads one guest from the server by the id passed in the Intent and shows their name, address and
 * phone, then offers three actions from buttons wired in iniciar. Delivering goes through
 * entregar, which needs fine-location permission and a cached location before it starts
 * ComprobanteActivity with the id, the order and a LatLng; a grant re-enters entregar from
 * onRequestPermissionsResult. Saving an observation checks the reason field, posts it with the
 * user id from Preferences and, on a successful reply, shows a full-screen dialog whose button
 * returns to CorreoLocalActivity. Each network call assigns a new dialog to the shared
 * progressDialog field.
 */
package com.renrarel.sellopostal.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.renrarel.sellopostal.R;
import com.renrarel.sellopostal.json.Invitado;
import com.renrarel.sellopostal.pojo.Parametros;
import com.renrarel.sellopostal.retrofit.Cliente;
import com.renrarel.sellopostal.retrofit.Respuesta;
import com.renrarel.sellopostal.utils.Preferences;
import com.renrarel.sellopostal.utils.StatusBarColor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Muestra al invitado de una carta pendiente. Desde aqui se entrega (ComprobanteActivity, con la
 * ubicacion del equipo), se cambia la direccion o se guarda una observacion.
 */
public class EntregarCorreoActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and compared in onRequestPermissionsResult, so
     * only the answer to this location request can trigger a new delivery attempt.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 333;
    Preferences preferences;
    /**
     * Read from the Intent extras in iniciar, with -1 when the key is absent; it is sent as DatoG
     * in both requests and forwarded to CambiarDireccionActivity and ComprobanteActivity.
     */
    int idInvitado;
    int nroOrden;
    TextView tvNombre, tvDireccion, tvTelefono;
    EditText etMotivo, etObservaciones;
    /**
     * Shared by cargarDatos and guardarObservaciones; each of them assigns a fresh dialog here
     * before showing it, and its callbacks dismiss the one held in this field.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entregar_correo);
        iniciar();
    }

    /**
     * The extras must be read before the title is set and before cargarDatos runs, because both
     * use idInvitado and nroOrden.
     */
    private void iniciar() {
        new StatusBarColor().changeStatusBarColor(EntregarCorreoActivity.this);
        preferences = new Preferences(getApplicationContext());
        Toolbar toolbarRight = findViewById(R.id.app_toolbar_right);
        toolbarRight.setNavigationIcon(R.drawable.ic_keyboard_arrow);
        toolbarRight.setTitle("");
        setSupportActionBar(toolbarRight);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView tvToolBarRight = findViewById(R.id.toolbar_title_right);
        idInvitado = getIntent().getExtras().getInt("idInvitado", -1);
        // The incoming key is "Orden", while entregar forwards the same value under the key
        // "nroOrden".
        nroOrden = getIntent().getExtras().getInt("Orden", -1);
        // With an Orden extra of 15 the title reads "Orden #15"; without the extra it reads "Orden
        // #-1".
        tvToolBarRight.setText("Orden #" + nroOrden);

        tvNombre        = findViewById(R.id.tv_entregar_nombre);
        tvDireccion     = findViewById(R.id.tv_entregar_direccion);
        tvTelefono      = findViewById(R.id.tv_entregar_telefono);
        etMotivo        = findViewById(R.id.et_entregar_motivo);
        etObservaciones = findViewById(R.id.et_entregar_observaciones);

        findViewById(R.id.btn_entregar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entregar();
            }
        });
        findViewById(R.id.btn_cambiar_direccion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntregarCorreoActivity.this, CambiarDireccionActivity.class);
                intent.putExtra("idInvitado", idInvitado);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_guardar_observacion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardarDatos();
            }
        });

        cargarDatos();
        // Keeps the keyboard closed on entry, even though the screen contains two editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Shows a spinner the user cannot cancel, asks for the guest by id and fills the three
     * TextViews on success; both callbacks dismiss the spinner before doing anything else.
     */
    private void cargarDatos() {
        progressDialog = new ProgressDialog(EntregarCorreoActivity.this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Parametros parametros = new Parametros();
        parametros.setDatoG(String.valueOf(idInvitado));

        Cliente.getClient().invitado(parametros).enqueue(new Callback<Respuesta<Invitado>>() {
            @Override
            public void onResponse(Call<Respuesta<Invitado>> call, Response<Respuesta<Invitado>> response) {
                progressDialog.dismiss();
                // Two kinds of failure: an HTTP error shows Retrofit's status message, while an
                // HTTP success whose Respuesta is not successful shows the server's own message.
                if (response.isSuccessful()){
                    Respuesta<Invitado> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        Invitado invitado = respuesta.getData();
                        // Title and full name are joined with one space, so a title "Sr." and a
                        // name "A B" give "Sr. A B".
                        tvNombre.setText(invitado.getTitulo() + " " + invitado.getNombreCompleto());
                        // la nueva direccion, si la hay, reemplaza a la original
                        if (invitado.getNuevaDireccion() != null) {
                            tvDireccion.setText(invitado.getNuevaDireccion());
                        } else {
                            tvDireccion.setText(invitado.getDireccion());
                        }
                        tvTelefono.setText(invitado.getTelefono());
                    }else {
                        Toast.makeText(EntregarCorreoActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(EntregarCorreoActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<Invitado>> call, Throwable t) {
                progressDialog.dismiss();
                // Retrofit calls onFailure when the request could not be completed or its response
                // could not be processed; every such case shows the same fixed text.
                Toast.makeText(EntregarCorreoActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Abre el comprobante con la ultima ubicacion conocida del equipo; sin permiso lo pide, y sin
     * ubicacion no abre nada.
     */
    private void entregar() {
        // Without the permission the system dialog is requested and the method returns at once;
        // the answer comes back through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getLastKnownLocation only returns a cached fix and does not start a new reading; GPS is
        // preferred and the network provider is asked only when GPS has nothing cached.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // When neither provider has a cached fix, the comprobante is not opened and the user only
        // sees a toast.
        if (location == null) {
            Toast.makeText(this, "No se pudo obtener la ubicación", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(EntregarCorreoActivity.this, ComprobanteActivity.class);
        intent.putExtra("idInvitado", idInvitado);
        intent.putExtra("nroOrden", nroOrden);
        // LatLng is Parcelable, so latitude and longitude travel together as a single extra.
        intent.putExtra("ubicacion", new LatLng(location.getLatitude(), location.getLongitude()));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code with the first result granted calls entregar again; a denial or
        // an empty result array does nothing, and the user has to tap the button again.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            entregar();
        }
    }

    /**
     * The reason is required and the observations may be empty; an empty reason marks the field
     * with an error and focuses it, and no request is sent.
     */
    private void guardarDatos() {
        if (!etMotivo.getText().toString().isEmpty()){
            Parametros parametros = new Parametros();
            parametros.setDatoG(String.valueOf(idInvitado));
            parametros.setMotivo(etMotivo.getText().toString());
            parametros.setObservaciones(etObservaciones.getText().toString());
            // The user id comes from Preferences, where LoginActivity stored it at sign-in.
            parametros.setUserId(String.valueOf(preferences.getUsuarioId()));
            guardarObservaciones(parametros);
        }else {
            etMotivo.setError("Dato requerido");
            etMotivo.requestFocus();
        }
    }

    private void guardarObservaciones(Parametros parametros) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Cargando...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Only a successful Respuesta leads to finalizar; every other outcome leaves the form as
        // it is, so the user can retry.
        Cliente.getClient().finalizarObservaciones(parametros).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    Respuesta<String> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        finalizar("Registrado Exitosamente");
                    }else {
                        Toast.makeText(EntregarCorreoActivity.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(EntregarCorreoActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(EntregarCorreoActivity.this, "No se pudo conectar con el servidor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a full-screen dialog with a transparent background from alert_one_button; because it
     * cannot be cancelled, the accept button is its only way out.
     */
    private void finalizar(String mensaje) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_one_button);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvMensaje = dialog.findViewById(R.id.tv_mensaje_alerta);
        Button btn_aceptar = dialog.findViewById(R.id.btn_alert_aceptar);
        tvMensaje.setText(mensaje);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntregarCorreoActivity.this, CorreoLocalActivity.class);
                // With CLEAR_TOP, when CorreoLocalActivity is already in the back stack, the
                // activities above it, including this one, are removed instead of a new copy being
                // stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The window is set to the screen's pixel width and height, so the dialog covers the whole
        // display.
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar arrow behaves like the system back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
