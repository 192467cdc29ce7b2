/*
 * Binds a list of Invitado records to telemarketing call cards and opens the contact data screen
 * for rows still pending. Each card shows name, "Contacto: " plus the phone number, title, order
 * number and a status button: "Incompleto" with a details icon when status is 1, otherwise
 * "Completo". Tapping a row with nonzero status starts DatosTelemarketingActivity with only the
 * record's id. filter replaces the list by reference and OrdenarNomal sorts it in place by order,
 * and each redraws every row.
 */
package com.renrarel.sellopostal.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.sellopostal.R;
import com.renrarel.sellopostal.activities.DatosTelemarketingActivity;
import com.renrarel.sellopostal.json.Invitado;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TelemarketingAdapter extends RecyclerView.Adapter<TelemarketingAdapter.CustomViewHolder> {

    List<Invitado> telemarketingList;
    Context context;

    public TelemarketingAdapter(List<Invitado> telemarketingList, Context context) {
        this.telemarketingList = telemarketingList;
        this.context = context;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vista = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_servicio_unico, null);
        return new CustomViewHolder(vista);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, final int position) {
        final Invitado telemarketing = telemarketingList.get(position);
        holder.servicio_cliente.setText(telemarketing.getNombreCompleto());
        // String concatenation turns a null phone number into the text "Contacto: null".
        String direccion = "Contacto: " + telemarketing.getTelefono();
        holder.servicio_dato_adicional.setText(direccion);
        int orden = telemarketing.getOrden();
        holder.servicio_nro_orden.setText(String.valueOf(orden));
        holder.servicio_titulo_cliente.setText(telemarketing.getTitulo());
        // Only 1 is treated as incomplete. 0 and any other value show Completo.
        if(telemarketing.getEstadoEntrega() == 1) {
            holder.servicio_estado.setBackground(context.getResources().getDrawable(R.drawable.boton_rectangular_accent));
            holder.servicio_estado.setText("Incompleto");
            // The next call sets the same icon by resource id at its natural size. Because it runs
            // later, it is what is drawn.
            holder.servicio_estado.setCompoundDrawables(null, null, context.getResources().getDrawable(R.drawable.ic_more_details), null);
            holder.servicio_estado.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more_details, 0);
            holder.servicio_estado.setCompoundDrawablePadding(8);
        } else {
            holder.servicio_estado.setBackground(context.getResources().getDrawable(R.drawable.boton_rectangular));
            holder.servicio_estado.setText("Completo");
            // Both clearing calls remove the icon, and padding 0 leaves no gap where it was.
            holder.servicio_estado.setCompoundDrawables(null, null, null, null);
            holder.servicio_estado.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.servicio_estado.setCompoundDrawablePadding(0);
        }

        // The listener is replaced on each bind, so a recycled holder opens the record it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any nonzero status opens the screen, so a value such as 2 shows Completo and is
                // still tappable. Only 0 is ignored.
                if(telemarketing.getEstadoEntrega()!=0) {
                    Intent intent = new Intent(context, DatosTelemarketingActivity.class);
                    // Unlike the mail delivery adapter, no order number is passed.
                    intent.putExtra("idInvitado", telemarketing.getIdListaInivitados());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return telemarketingList != null ? telemarketingList.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView servicio_cliente;
        TextView servicio_dato_adicional;
        TextView servicio_nro_orden;
        TextView servicio_titulo_cliente;
        Button servicio_estado;
        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            servicio_cliente = itemView.findViewById(R.id.servicio_cliente);
            servicio_dato_adicional = itemView.findViewById(R.id.servicio_dato_adicional);
            servicio_estado = itemView.findViewById(R.id.btn_servicio_estado);
            servicio_nro_orden = itemView.findViewById(R.id.servicio_nro_orden);
            servicio_titulo_cliente = itemView.findViewById(R.id.servicio_titulo_cliente);
        }
    }

    /**
     * The adapter keeps this list itself, so a later OrdenarNomal reorders the caller's list.
     */
    public void filter(List<Invitado> filtroLista) {
        this.telemarketingList = filtroLista;
        notifyDataSetChanged();
    }

    /**
     * A stable ascending sort by getOrden, so 5, 1, 5, 3 becomes 1, 3, 5, 5 and the two 5s keep
     * their old order. Nothing happens for a null list.
     */
    public void OrdenarNomal() {

        if (telemarketingList != null) {

            if (telemarketingList.size() > 0) {
                Collections.sort(telemarketingList, new Comparator<Invitado>() {
                    @Override
                    public int compare(Invitado l1, Invitado l2) {
                        return Integer.valueOf(l1.getOrden()).compareTo(l2.getOrden());
                    }
                });
            }

            notifyDataSetChanged();
        }
    }
}
