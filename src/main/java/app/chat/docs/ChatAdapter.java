package app.chat.docs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.mikhaellopez.circularimageview.CircularImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.content.marker.Displayable;
import app.model2.Folder;
import app.model2.ChatMessage;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.DocumentSource;
import app.model2.LevelEntry;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.session.SessionManager;
import app.docs.model.ItemType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

// Adaptador para los mensajes de un chat.
public class ChatAdapter extends RecyclerView.Adapter implements Displayable {
    // Variable para almacenar el contexto.
    public Context context;
    // Lista de mensajes.
    public List<ChatMessage> messages;
    // Configuración de colores de la aplicación.
    public ColorSettings settings;
    // Última vez que se leyó el chat (de uno mismo y de sus pares).
    public Long peerLastReadTime, ownLastReadTime;
    // Tipo de chat.
    public int chatMode;
    // Miembros de la sala de chat.
    public ArrayList<UserProfile> members;
    // Variable para determinar si el chat es de solo lectura o no.
    public boolean readOnly;
    // Color por defecto para los bloques de texto.
    public int defaultColor;
    // Cantidad de mensajes de texto sin leer.
    public int unreadCount;

    // Template para ítem de mensaje (view holder).
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        // Vista para el contenedor del contenido del mensaje.
        public View contentContainer,

        // Vista acra e título de documento.
        imageTitleContainer,

        // Contenedor para el comentario
        commentContainer,

        // Contenedor de feedback del mensaje (tiempo e ícono de leído)
        feedbackContainer,

        // Contenedor del documento
        documentContainer,

        // Contenedor para la vista del documento.
        documentViewContainer,

        // Contenedor para los datos de los documentos subidos por el usuario
        userDocumentLayout,

        // Contenedor para el nombre del documento
        userDocumentNameContainer,

        // Contenedor para el título y texto de los bloques cuando denegación.
        deniedDocumentContainer;

        // Vista del título del documento.
        public TextView documentTitle;

        // Cantidad de mensajes sin leer.
        public TextView newMessagesCount;

        // Etiqueta con la fecha del mensaje.
        public TextView dateLabel;

        // Etiqueta con la hora del mensaje.
        public TextView timeLabel;

        // Etiqueta con el nombre del documento
        public TextView documentName;

        // Texto para el título del bloque de contenido cancelado.
        public TextView deniedTitle;

        // Texto para el subtítulo del bloque de contenido cancelado.
        public TextView deniedText;

        // Ícono de mensaje leído.
        public ImageView readIcon,

        // Ícono del reloj.
        clockIcon,

        // Ícono de play.
        playIcon,

        // Imagen del documento.
        documentIcon,

        // Imagen de background.
        backgroundImage,

        // Ícono del tipo de documento en documentos dados de alta por el usuario
        docTypeIcon;

        // Vista para el texto del mensaje.
        public TextView messageText;

        // Avatar de usuario.
        public CircularImageView avatar;

        // Método para inicializar una instancia de MessageViewHolder con una vista.
        public MessageViewHolder(View itemView) {
            super(itemView);

            // Obtención de la vista acra e icono de documento y su contenedor.
            contentContainer = itemView.findViewById(ViewIds.view_item_chat_message_content);
            documentIcon = (ImageView) itemView.findViewById(ViewIds.iv_item_chat_document_icon);
            imageTitleContainer = itemView.findViewById(ViewIds.item_chat_message_container_image_title);

            // Obtención de la vista para el título del documento.
            documentTitle = (TextView) itemView.findViewById(ViewIds.tv_item_chat_document_title);

            // Obtención del contenedor del comentario.
            commentContainer = itemView.findViewById(ViewIds.container_item_chat_comment);

            // Obtención del contenedor del mensaje.
            itemView.findViewById(ViewIds.container_item_chat_message);

            // Obtención de la etiqueta para el número de mensajes nuevos.
            newMessagesCount = (TextView) itemView.findViewById(ViewIds.tv_item_chat_message_new_number);

            // Obtención de las etiquetas para la fecha y la hora.
            dateLabel = (TextView) itemView.findViewById(ViewIds.tv_item_chat_message_date);
            timeLabel = (TextView) itemView.findViewById(ViewIds.tv_item_chat_message_time);

            // Obtención del ícono para la confirmación de mensaje leído.
            readIcon = (ImageView) itemView.findViewById(ViewIds.iv_item_chat_message_read_icon);

            // Obtención de la vista para el contenido.
            messageText = (TextView) itemView.findViewById(ViewIds.tv_item_chat_message_content_text);

            // Obtención de la imagen de background para los mensajes de texto.
            backgroundImage = (ImageView) itemView.findViewById(ViewIds.iv_item_chat_message_background);

            // Obtención del contenedor del feedback (ícono de visto y fecha)
            feedbackContainer = itemView.findViewById(ViewIds.container_item_chat_message_feedback);

            // Obtención del ícono (cliente) que aparecerá al lado del mensaje.
            avatar = (CircularImageView) itemView.findViewById(ViewIds.iv_item_chat_message_icon);

            // Cambiando la fuente de las etiquetas de fecha, hora, texto y mensajes nuevos.
            dateLabel.setTypeface(FontProvider.getInstance().regular);
            messageText.setTypeface(FontProvider.getInstance().regular);
            timeLabel.setTypeface(FontProvider.getInstance().italic);
            newMessagesCount.setTypeface(FontProvider.getInstance().regular);
            clockIcon = (ImageView) itemView.findViewById(ViewIds.iv_clock);
            playIcon = (ImageView) itemView.findViewById(ViewIds.iv_play_icon);

            // Obtiene el ícono con el tipo de documento y la identificación del nombre del documento
            docTypeIcon = (ImageView) itemView.findViewById(ViewIds.icon_doctype);
            documentName = (TextView) itemView.findViewById(ViewIds.tv_item_chat_message_doc_name);

            // Obtiene el contenedor del nombre del documento.
            userDocumentNameContainer = itemView.findViewById(ViewIds.container_user_document_name);

            // Obtiene el contenedor con la información del documento.
            documentContainer = itemView.findViewById(ViewIds.container_item_chat_document);

            // Obtención del contenedor para la vista del documento.
            documentViewContainer = itemView.findViewById(ViewIds.container_item_chat_document_view);

            // Obtiene el layout del contenedor de los documentos subidos por el usuario.
            userDocumentLayout = itemView.findViewById(ViewIds.layout_container_user_document_doc);

            // Obtenemos el texto del bloque de contenido cancelado.
            deniedText = (TextView) itemView.findViewById(ViewIds.tv_item_chat_denied_text);

            // Obtenemos el título del bloque de contenido cancelado.
            deniedTitle = (TextView) itemView.findViewById(ViewIds.tv_item_chat_denied_title);

            // Obtiene el contenedor para el título y texto cuando el contenido ha sido denegado.
            deniedDocumentContainer = itemView.findViewById(ViewIds.container_denied_document);
        }

        // Método para obtener el título del documento.
        public static TextView getDocumentTitle(MessageViewHolder holder) {
            return holder.documentTitle;
        }

        // Método para obtener el contenedor de documentos.
        public static View getDocumentViewContainer(MessageViewHolder holder) {
            return holder.documentViewContainer;
        }

        // Método para obtener el contenedor del documento denegado.
        public static View getDeniedDocumentContainer(MessageViewHolder holder) {
            return holder.deniedDocumentContainer;
        }
    }

    public ChatAdapter(Context context, int unreadCount, long ownLastRead, long peerLastRead, ArrayList<UserProfile> members, int defaultColor, int mode) {
        // Inicialización de variables globales.
        this.context = context;
        this.messages = new ArrayList<>();
        this.settings = ColorSettings.getInstance();
        this.ownLastReadTime = ownLastRead;
        this.chatMode = mode;
        this.unreadCount = unreadCount;
        this.peerLastReadTime = peerLastRead;
        this.members = members;
        // Mode 4 makes the chat read-only, which keeps messages from non-members in
        // removeHiddenMessages.
        this.readOnly = mode == 4;
        this.defaultColor = defaultColor;
    }

    // Método para inicializar el ViewHolder de la recycler view.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Se obtiene el contexto a partir del ViewGroup.
        Context context = parent.getContext();

        // Se crea una vista con LayoutInflater para los items de la lista de mensajes.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_chat_message, parent, false);

        // Se crea el view holder.
        RecyclerView.ViewHolder viewholder = new MessageViewHolder(view);

        // Se vuelven a asignar los parámetros de layout del ítem.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewholder.itemView.getLayoutParams();
        viewholder.itemView.setLayoutParams(params);

        return viewholder;
    }

    // Método para enlazar el view holder con sus datos.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Obtención del item en la posición dada y convertírlo a ChatMessage.
        MessageViewHolder vh = (MessageViewHolder) holder;
        ChatMessage item = messages.get(position);

        // Obtención del usuario al que le pertenece el item.
        LevelEntry user = item.findSender(members);

        // Calculando si debe mostrarse el avatar del usuario en el item.
        boolean showAvatar = chatMode == 2;

        // Determinando si se aplicará el color personalizado en las vistas.
        boolean applyCustomColor = chatMode == 1;

        // Variables necesarias para colores, url e íconos de los botones.
        int color, iconColor;

        // El avatar se oculta de inicio; en chats de grupo conserva su espacio.
        if (showAvatar) {
            // In group chats (mode 2) the avatar is INVISIBLE so it keeps its width and bubbles
            // stay aligned. It becomes VISIBLE only on the first message of a run from another
            // user. In other modes GONE frees the space.
            vh.avatar.setVisibility(View.INVISIBLE);
        } else {
            vh.avatar.setVisibility(View.GONE);
        }

        // Aplicando el color personalizado o el de por defecto, según corresponda.
        if (applyCustomColor) {
            // Se aplica el color asignado por las preferencias del cliente.
            color = settings.getTextColor();
            iconColor = settings.getIconColor();
        } else {
            color = defaultColor;
            iconColor = Color.WHITE;
        }

        // Se resetea la visibilidad de todos los contenedores de la vista.
        vh.commentContainer.setVisibility(View.GONE);
        vh.newMessagesCount.setVisibility(View.GONE);
        vh.dateLabel.setVisibility(View.GONE);
        vh.readIcon.setVisibility(View.GONE);
        vh.clockIcon.setVisibility(View.GONE);
        vh.timeLabel.setVisibility(View.GONE);

        // Se resetea la visibilidad de los layouts de los documentos subidos por el usuario (incluyendo img, video, audio) y del contenedor del documento (en caso de tipo).
        vh.userDocumentLayout.setVisibility(View.GONE);
        vh.documentContainer.setVisibility(View.GONE);

        // Se resetea la visibilidad de la imagen y el título.
        vh.imageTitleContainer.setVisibility(View.GONE);
        vh.contentContainer.setVisibility(View.GONE);

        boolean previousMatches = false, nextMatches = false;

        // No es el primer mensaje.
        if (position != 0) {
            // El mensaje anterior comparte las mismas condiciones que el actual.
            previousMatches = messages.get(position - 1).getUserId().equals(item.getUserId()) &&
                    AppUtils.isCloseInTime(context, messages.get(position - 1).getSendDate(), item.getSendDate()) &&
                    isSameReadState(item, messages.get(position - 1));
        }

        // No es el último mensaje.
        if (position != (messages.size() - 1)) {
            // El mensaje siguiente comparte las mismas condiciones que el actual.
            nextMatches = messages.get(position + 1).getUserId().equals(item.getUserId()) &&
                    AppUtils.isCloseInTime(context, messages.get(position + 1).getSendDate(), item.getSendDate()) &&
                    isSameReadState(item, messages.get(position + 1));
        }

        // Recuperando el recurso de imagen para el fondo.
        if (item.getType().equals(1)) {
            // Se fija el background del item.
            vh.backgroundImage.setImageDrawable(context.getResources().getDrawable
                    (item.getBackgroundRes(previousMatches, nextMatches, false)));
        } else if (item.getType().equals(2)) {
            // Se fija el background del item para un listado de documentos.
            vh.imageTitleContainer.setBackgroundResource
                    (item.getBackgroundRes(previousMatches, nextMatches, false));
        }

        // Es un chat de grupo y el item pertenece a un usuario diferente.
        if (!item.isSentByCurrentUser() && showAvatar) {
            // Quita el contorno alrededor de la imagen de usuario.
            vh.avatar.setBorderWidth(0);
            BitmapTypeRequest image;
            // Crea la imagen del usuario en base al valor respuesta del usuario.
            if (!AppUtils.isEmpty(user.getKey2())) {
                image = Glide.with(context).load(AppUtils.nullToEmpty
                        (user.getKey2())).asBitmap();
            } else {
                // Si el usuario no tiene imagen, se usa la de placeholder.
                image = Glide.with(context).load(settings.getHexColor()).asBitmap();
                image.placeholder(DrawableResources.ic_placeholder);
            }
            // Se fija la imagen del usuario.
            image.into(vh.avatar);
        }

        // Se muestra el mensaje de mensajes sin leer si aplica.
        if (unreadCount != 0) {
            // El mensaje actual no es el primero.
            if (position != 0) {
                // Si el mensaje ya fue leído y es el primera mensaje sin leer.
                if (messages.get(position - 1).getResolvedId() != null &&
                        ((messages.size() - position) == unreadCount)) {
                    // Pone el cantidad de mensajes sin leer.
                    vh.newMessagesCount.setText(String.format(AppUtils.getTranslation
                                    (StringIds.TR_MENSAJES_SIN_LEER),
                            unreadCount));
                    // Se aplica el color de fondo.
                    vh.newMessagesCount.setBackgroundColor(color);
                    // Se aplica el color de letra.
                    vh.newMessagesCount.setTextColor(iconColor);
                    // Se hace la etiqueta visible.
                    vh.newMessagesCount.setVisibility(View.VISIBLE);
                }
            }
        }

        // No es el primer mensaje.
        if (position != 0) {
            // El mensaje anterior no existe o su fecha es de un día distinto al del mensaje actual.
            if (messages.get(position - 1) == null || !AppUtils.isSameDay(context, messages.get(position - 1).getSendDate(), item.getSendDate())) {
                // Se aplica el color al recuadro de la fecha.
                vh.dateLabel.setBackground(AppUtils.getRoundedBackground(color, 0, 250));

                // Creando un simple date format para convertir a millis a una fecha legible.
                SimpleDateFormat format = new SimpleDateFormat("dd MMM", context.getResources().getConfiguration().locale);
                String formattedTime = format.format(item.getTimeMillis());

                // Se aplica el color y se muestra la fecha.
                vh.dateLabel.setTextColor(iconColor);
                vh.dateLabel.setText(formattedTime);
                vh.dateLabel.setVisibility(View.VISIBLE);
            }
        } else {
            // Aplicando el background circular al recuadro de la fecha.
            vh.dateLabel.setBackground(AppUtils.getRoundedBackground(color, 0, 250));

            // Creando un simple date format para convertir a millis a una fecha legible.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM", context.getResources().getConfiguration().locale);
            String formattedTime = format.format(item.getTimeMillis());

            // Se aplica el color y se muestra la fecha.
            vh.dateLabel.setTextColor(iconColor);
            vh.dateLabel.setText(formattedTime);
            vh.dateLabel.setVisibility(View.VISIBLE);
        }

        // El item actual pertenece al usuario actual y no está marcado como visible.
        if (item.isSentByCurrentUser() && !item.visible) {
            // Se pone el ícono del reloj
            vh.clockIcon.setVisibility(View.VISIBLE);
        }

        // El id de entrega del item no es nulo, el mensaje fue enviado por el usuario actual y no se agrupa con el anterior (para solo mostrar un ✓✓ por grupo)
        if (item.getResolvedId() != null && item.isSentByCurrentUser() && !previousMatches && peerLastReadTime >= item.getResolvedId()) {
            // Se inicializa el ícono leído y se le aplica el filtro de color.
            vh.readIcon.setVisibility(View.VISIBLE);
            vh.readIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // Se aplica el color a la letra del texto.
            vh.timeLabel.setTextColor(color);
        } else {
            // Se aplica el color gris a la letra del texto.
            vh.timeLabel.setTextColor(context.getResources().getColor(ColorRes.gray));
        }

        // El mensaje no se agrupa con el anterior.
        if (!previousMatches) {
            // El mensaje es grupal y no es el nuestro.
            if (showAvatar && !item.isSentByCurrentUser()) {
                // Es el primer elemento o el usuario del mensaje actual no es el mismo del anterior.
                if (position == 0 || !messages.get(position - 1).getUserId().equals(item.getUserId())) {
                    // Se pone el nombre del usuario junto a la hora, y también el avatar.
                    vh.timeLabel.setText(String.format("%s, %s", user.getTag(), AppUtils.formatTime(context, item.getTimeMillis())));
                    vh.avatar.setVisibility(View.VISIBLE);
                } else {
                    // Se pone la hora normal.
                    vh.timeLabel.setText(AppUtils.formatTime(context, item.getTimeMillis()));
                }
            } else {
                // Se pone la hora normal.
                vh.timeLabel.setText(AppUtils.formatTime(context, item.getTimeMillis()));
            }
            // Se hace visible la hora.
            vh.timeLabel.setVisibility(View.VISIBLE);
        }

        // En los mensajes de texto se detectan automáticamente los enlaces web.
        if (item.getType().equals(1)) {
            vh.messageText.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            vh.messageText.setAutoLinkMask(0);
        }
        // Se coloca el texto del mensaje.
        vh.messageText.setText(item.getPayload());

        // Se calcula el relleno a los lados del mensaje.
        int sidePadding = Math.round(0.3f * AppUtils.getDensity(context));

        int alignment;

        // Se determina la alineación en el contenedor
        if (item.isSentByCurrentUser()) {
            vh.commentContainer.setPadding(sidePadding, 0, 0, 0);
            vh.feedbackContainer.setPadding(sidePadding, 0, 0, 0);
            ((RelativeLayout) vh.feedbackContainer).setGravity(Gravity.END);
            ((RelativeLayout) vh.commentContainer).setGravity(Gravity.END);
            vh.documentContainer.setPadding(sidePadding, 0, 0, 0);
            ((RelativeLayout) vh.documentContainer).setGravity(Gravity.END);
            vh.userDocumentLayout.setPadding(sidePadding, 0, 0, 0);
            alignment = Gravity.END;
        } else {
            vh.commentContainer.setPadding(0, 0, sidePadding, 0);
            vh.feedbackContainer.setPadding(0, 0, sidePadding, 0);
            ((RelativeLayout) vh.feedbackContainer).setGravity(Gravity.START);
            ((RelativeLayout) vh.commentContainer).setGravity(Gravity.START);
            vh.documentContainer.setPadding(0, 0, sidePadding, 0);
            ((RelativeLayout) vh.documentContainer).setGravity(Gravity.START);
            vh.userDocumentLayout.setPadding(0, 0, sidePadding, 0);
            alignment = Gravity.START;
        }

        ((RelativeLayout) vh.userDocumentLayout).setGravity(alignment);
        ((RelativeLayout) vh.userDocumentNameContainer).setGravity(alignment);

        // Determinando qué hacer en base al tipo de ítem.
        if (item.getType() == 2) {
            // Obteniendo carpeta raíz.
            Folder root = Folder.root;

            // La raíz existe.
            if (root != null) {
                // Obteniendo documento del ID presente en el mensaje.
                Content content = root.findDocument(Long.parseLong(item.getPayload()));

                // Se establece la visibilidad del layout cuando es un documento dado de alta por el cliente
                vh.documentContainer.setVisibility(View.VISIBLE);

                // Obteniendo el contenedor para mostrar cuando el documento fue denegado.
                View deniedContainer = ChatAdapter.MessageViewHolder.getDeniedDocumentContainer(vh);

                // El documento fue encontrado.
                if (content != null) {
                    // Ocultando el contenedor con el texto de denegación.
                    deniedContainer.setVisibility(View.GONE);

                    // Poniendo el layout del contenedor de documentos visible.
                    vh.imageTitleContainer.setVisibility(View.VISIBLE);
                    vh.contentContainer.setVisibility(View.VISIBLE);

                    // Poniendo el nombre del documento como título.
                    ChatAdapter.MessageViewHolder.getDocumentTitle(vh).setText(content.getName());

                    // Aplicando un color distinto de fondo según la carpeta.
                    vh.contentContainer.setBackgroundColor(content.getFolderParent().pathKey());

                    // Estableciendo la visibilidad del ícono de play en función del tipo de documento.
                    vh.playIcon.setVisibility(content.getType().equals(ItemType.VIDEO) || content.getType().equals(ItemType.AUDIO) ?
                            View.VISIBLE : View.GONE);

                    // Poniendo el ícono adecuado en función del tipo de documento.
                    Drawable drawable;

                    // Instanciamos el drawable en función del tipo de documento.
                    switch (content.getType()) {
                        // Any unlisted type falls into the office icon through the default label
                        // placed on top of the switch, so drawable is always assigned.
                        default:
                        case DOC:
                            drawable = context.getResources().getDrawable(DrawableResources.ico_doctype_office);
                            break;
                        case URL:
                            drawable = context.getResources().getDrawable(DrawableResources.ico_doctype_url);
                            break;
                        case PDF:
                            drawable = context.getResources().getDrawable(DrawableResources.ico_doctype_pdf);
                            break;
                        case IMAGE:
                            drawable = context.getResources().getDrawable(DrawableResources.ico_doctype_image);
                            break;
                        case AUDIO:
                            drawable = context.getResources().getDrawable(DrawableResources.ico_doctype_audio);
                            break;
                        case VIDEO:
                            drawable = context.getResources().getDrawable(DrawableResources.ico_doctype_video);
                            break;
                        case HTML:
                            drawable = context.getResources().getDrawable(DrawableResources.ico_doctype_html);
                            break;
                        case GALLERY:
                            drawable = context.getResources().getDrawable(DrawableResources.ico_doctype_gallery);
                            break;
                    }

                    // Poniendo el ícono en el título.
                    ChatAdapter.MessageViewHolder.getDocumentTitle(vh).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                    // Estableciendo la miniatura del documento.
                    vh.documentIcon.post(new ThumbnailLoader(this, content, item, nextMatches, vh));

                    // Listener del clic del ítem para visualizar el documento.
                    DocumentClickListener listener = new DocumentClickListener(this, content);
                    ChatAdapter.MessageViewHolder.getDocumentViewContainer(vh).setOnClickListener(listener);
                    vh.playIcon.setOnClickListener(listener);
                } else {
                    // Poniendo la visibilidad del contenedor de denegación porque el documento no fue encontrado.
                    deniedContainer.setVisibility(View.VISIBLE);

                    // Poniendo el texto de denegación.
                    vh.deniedText.setText(AppUtils.translate(StringIds.TR_NO_TIENES_PERMISOS));

                    // Estableciendo el título de denegación.
                    vh.deniedTitle.setText(AppUtils.translate(StringIds.TR_TITULO_ALERTA_ERROR));

                    // Actualizando el fondo correspondiente al bloque.
                    vh.documentIcon.post(new BackgroundApplier(this, vh, item, previousMatches, nextMatches));
                }
            }
        } else if (item.getType() == 3) {
            // Obtenemos el documento con el que se va a interactuar.
            DocumentSource location = item.room;

            // El documento existe en el mensaje.
            if (location != null) {
                // Estableciendo la visibilidad del play icon en función del tipo de documento.
                vh.playIcon.setVisibility(location.type == 2 ?
                        View.VISIBLE : View.GONE);

                // Los tipos 3 y 4 se muestran en el layout de documentos del usuario.
                if (location.type == 3 || location.type == 4) {
                    // Poniendo el layout para las subidas de imagen de usuario.
                    vh.userDocumentLayout.setVisibility(View.VISIBLE);

                    // Poniendo el background correspondiente para el nombre del documento.
                    vh.userDocumentNameContainer.setBackground(context.getResources().getDrawable(item.getBackgroundRes(previousMatches, nextMatches, false)));

                    // Se comprueba si el nombre del documento está vacío y se pone el nombre, o vacío.
                    vh.documentName.setText(!AppUtils.isEmpty(location.getName()) ? location.getName() : "");

                    // Obtiene la imagen del tipo de documento y la pone en la imagen
                    RequestManager imgLoader = Glide.with(context);
                    imgLoader.load(location.doctypeIcon).asBitmap().into(vh.docTypeIcon);
                } else {
                    // Poniendo el contenedor de los documentos.
                    vh.documentContainer.setVisibility(View.VISIBLE);

                    // Aplicar la miniatura cuando la estructura del ítem esté terminada de cargar.
                    vh.documentIcon.post(new AnchorImageLoader(this, location, item, previousMatches, nextMatches, vh));
                }

                // Aplicando el listener del clic del ítem para abrir el documento.
                DetailOpenListener listener = new DetailOpenListener(this, location);

                // Se asigna el listener al item.
                vh.userDocumentNameContainer.setOnClickListener(listener);
                ChatAdapter.MessageViewHolder.getDocumentViewContainer(vh).setOnClickListener(listener);
                vh.playIcon.setOnClickListener(listener);
            } else {
                // Poniendo las etiquetas de fecha y hora invisibles, junto al reloj.
                vh.dateLabel.setVisibility(View.GONE);
                vh.timeLabel.setVisibility(View.GONE);
                vh.clockIcon.setVisibility(View.GONE);
            }
        } else if (item.getType() == 1) {
            // Poniendo la caja del comentario en visible.
            vh.commentContainer.setVisibility(View.VISIBLE);
        }
    }

    // Obtiene el número de mensajes en la lista.
    @Override
    public int getItemCount() {
        return messages.size();
    }

    // Método para obtener la última lectura que corresponde al autor del mensaje.
    public final Long getLastReadFor(final ChatMessage item) {
        // Unboxing the returned Long into a long in isSameReadState throws if the chosen field is
        // null. The constructor always sets both fields from primitives, so they start non-null.
        return item.getUserId().equals(SessionManager.getInstance().getUserId()) ?
                ownLastReadTime : peerLastReadTime;
    }

    // Método para poner la última fecha de lectura del otro usuario.
    public void setPeerLastRead(long peerLastRead) {
        this.peerLastReadTime = peerLastRead;
    }

    // Método para aplicar una lista de mensajes.
    public void setMessages(ArrayList<ChatMessage> messages) {
        // The adapter keeps its own list and copies the given messages into it, so later changes
        // to the argument do not affect it. No notify call is made here.
        this.messages.clear();
        this.messages.addAll(messages);

        // Quita todos los mensajes que están fuera de la sala.
        removeHiddenMessages();
    }

    // Método para saber si el mensaje actual tiene el mismo estado de lectura del mensaje especificado.
    public final boolean isSameReadState(ChatMessage item1, ChatMessage item2) {
        // Se devolverá falso por defecto.
        boolean matches = false;

        // Los items no son nulos.
        if (item1 != null && item2 != null) {
            // Obteniendo los momentos de la última lectura de cada usuario.
            long lastRead1 = getLastReadFor(item1);
            long lastRead2 = getLastReadFor(item2);

            // Ambos mensajes son posteriores a la última lectura o ninguno lo es.
            matches = (item1.getResolvedId() != null && item1.getResolvedId() > lastRead1 && item2.getResolvedId() != null && item2.getResolvedId() > lastRead2) ||
                (((item1.getResolvedId() == null || item1.getResolvedId() <= lastRead1) && (item2.getResolvedId() == null || item2.getResolvedId() <= lastRead2)));
        }

        return matches;
    }

    // Establecer la última vez que se leyó la sala por el usuario actual.
    public void setOwnLastReadTime(long ownLastReadTime) {
        this.ownLastReadTime = ownLastReadTime;
    }

    // Método para quitar todos los mensajes que no deben aparecer en la lista (cliente no está en la sala).
    public final void removeHiddenMessages() {
        for (int i = 0; i < messages.size(); i++) {
            // Si el usuario no está en la sala y no debe mostrarse.
            if (messages.get(i).findSender(members) == null && !readOnly) {
                // Se quita el mensaje de la lista.
                messages.remove(i);

                // Se decrementa el índice para revisar el elemento que ocupó esta posición.
                i--;
            }
        }
    }
}
