package brarefen;

import animatefx.animation.FadeIn;
import animatefx.animation.FadeOut;
import animatefx.animation.FadeOutRight;
import animatefx.animation.SlideInLeft;
import animatefx.animation.SlideInRight;
import animatefx.animation.SlideInUp;
import animatefx.animation.SlideOutDown;
import animatefx.animation.SlideOutRight;
import animatefx.util.ParallelAnimationFX;

import club.minnced.discord.rpc.DiscordEventHandlers;
import club.minnced.discord.rpc.DiscordRPC;
import club.minnced.discord.rpc.DiscordRichPresence;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXTextField;
import com.jfoenix.controls.JFXToggleButton;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.util.Duration;

public class FXMLDocumentController implements Initializable {

    @FXML
    private AnchorPane Anchor;
    @FXML
    private JFXTextField appid, details, state, LargeImageName, LargeImageText, SmallImageName, SmallImageText, Rename_Field;
    @FXML
    private JFXToggleButton SwitchButton;
    @FXML
    private VBox vbox, VBoxNotifDisplay, VBoxCredit;
    @FXML
    private Pane notif, NotifBox, BackGroundOption, OptionMenu, CreditMenu;
    @FXML
    private JFXButton Button_Stop, Button_Launch, Button_Delete, Button_SaveActu, Button_Rename, Button_Credit, Button_ReLaunchOption, Button_CloseOption;
    @FXML
    private Text Text_Title, Text_Param, Text_NeedHelp_01, Text_NeedHelp_02, Text_NeedHelp_03;
    public static String lang = "fr";                                        //Language Choisi pour la lecture des fichiers de données

    boolean FirstLaunch = false;
    boolean NotifState = false;
    boolean OptionState = false;
    boolean CreditState = false;
    double x, y;
    Thread RPCThread;                                                          //Thread de mise à jour du RPC en cours, arrêté au relancement et à l'arrêt
    /**
     * -1 means no save is selected. From 0 upward it is the shared index into ButtonList, FileList and
     * FileListName.
     */
    public static int ListPlace = -1;                                          //Démarre à -1 comme ainsi qu'un élément est sélectionner la place de commencera à écrire au début (similaire aux tableau)
    /**
     * Holds at most 6 entries. Create_Save and Add_Save both refuse to go past that.
     */
    public static ArrayList<JFXButton> ButtonList = new ArrayList<>();         //La liste des boutons de sauvegarde contenant une sauvegarde.
    public static ArrayList<File> FileList = new ArrayList<>();                //La liste des fichiers correspondant au boutons, le fichier de la case 0 est le fichier du bouton 0
    public static ArrayList<String> FileListName = new ArrayList<>();          //La liste des nom des fichiers, mais cette fois ci avec leur position dans le dossier sauvegarde
    public static ArrayList<Integer> DisplayNumberList = new ArrayList<>();
    public static File credit = new File("Ressources/credit.properties");

    public static File TutoPdf = new File("Ressources/tuto.pdf");

    public static DiscordRichPresence presence = new DiscordRichPresence();
    public static DiscordRPC lib = DiscordRPC.INSTANCE;

/* Fonctionnalité du Launcher */

    @FXML
    void Update(MouseEvent event) {
        LaunchingRPC();
    }

    //Une fois le bouton lancé ou une opération effectué cette fonction est déclenchée
    @FXML
    private void launch(ActionEvent event) {
        LaunchingRPC();
    }

    //Cette fonction se charge de déclarser le discord rich presence en fonction des valeurs contenues dans le launcher.
    private void LaunchingRPC() {
        if (appid.getText().length() != 0) {
            try {
                // Shuts down and clears any earlier session first, so that relaunching never
                // stacks a second connection or callback thread onto the same presence.
                if (RPCThread != null) {
                    RPCThread.interrupt();
                }
                lib.Discord_Shutdown();
                presence.clear();                            //Remise a zero des donnée RPC et du temps
                lib.Discord_ClearPresence();
                String steamId = "";
                DiscordEventHandlers handlers = new DiscordEventHandlers();
                lib.Discord_Initialize(appid.getText(), handlers, true, steamId);           //lancement du RPC
                if (SwitchButton.isSelected()) {
                    // Discord expects the start time in seconds since the epoch. Milliseconds
                    // divided by 1000 give, for example, 1700000000123 → 1700000000.
                    presence.startTimestamp = System.currentTimeMillis() / 1000;           //Mise en place du temp si activé
                }
                if (details.getText().length() != 0) {
                    presence.details = details.getText();
                }
                if (state.getText().length() != 0) {
                    presence.state = state.getText();
                }
                if (LargeImageName.getText().length() != 0) {
                    presence.largeImageKey = LargeImageName.getText();
                    if (LargeImageText.getText().length() != 0) {
                        presence.largeImageText = LargeImageText.getText();
                    }
                } else {
                    if (LargeImageText.getText().length() != 0) {
                        Notif(50);
                    }
                    if (SmallImageName.getText().length() != 0 || SmallImageText.getText().length() != 0) {
                        Notif(51);
                    }
                }
                if (SmallImageName.getText().length() != 0) {
                    presence.smallImageKey = SmallImageName.getText();
                    if (SmallImageText.getText().length() != 0) {
                        presence.smallImageText = SmallImageText.getText();
                    }
                } else {
                    if (SmallImageText.getText().length() != 0) {
                        Notif(52);
                    }
                }
                lib.Discord_UpdatePresence(presence);
                // The callback thread runs every 2 seconds until the next launch or a stop
                // interrupts it.
                RPCThread = new Thread(() -> {
                    while (!Thread.currentThread().isInterrupted()) {
                        lib.Discord_RunCallbacks();                                //Mise à jour du Discord Rich Presence
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException stop) {
                            Thread.currentThread().interrupt();                     //Garde la demande d'arrêt pour sortir de la boucle
                        }
                    }
                }, "RPC-Callback-Handler");
                RPCThread.start();                                                 //Lancement du thread servant à la mise à jour du rpc
                // FirstLaunch makes later field or button edits show the "changes pending"
                // notification through StateActu.
                FirstLaunch = true;                                             //Permet à la notificatif de savoir si le RPC à déjà été lancé
                if (NotifState) {
                    new ParallelAnimationFX(new FadeOutRight(notif)).play();      //Ferme la notification si activé
                    NotifState = false;
                }
                Button_Stop.setVisible(true);                                 //Rend le bouton stop accessible
                Notif(53);                                                      //Notification de lancement
            } catch (Exception e) {
                Notif(531);                                                      //Notification en cas d'erreur
            }
        } else {
            Notif(54);
        }
    }

    //Cette fonction faire stopper le RPC et le rendre nul (pour qu'il ne puisse plus se mettre a jour)
    @FXML
    private void StopRPC(ActionEvent event) {
        try {
            RPCThread.interrupt();                                          //Arrêt du thread de mise à jour
            lib.Discord_Shutdown();                                         //Arrêt du RPC
            presence.clear();                                               //Remise à zero des valeur du RPC et du temps
            lib.Discord_ClearPresence();
            Button_Stop.setVisible(false);                                     //Rendre de nouveau caché le bouton
            FirstLaunch = false;                                            //Permet à la notif de savoir si le rpc à déjà été lancé
            if (NotifState) {
                Close_Notif();                                              //Fermer la notification
            }
        } catch (Exception e) {
            Notif(60);
        }
    }

    //Cette fonction permet de synchroniser les champs sans faires d'erreur
    @FXML
    private void AddCharach(KeyEvent event) {
        StateActu();
    }

    //Cette fonction permet de synchroniser les boutons sans faires d'erreurs
    @FXML
    private void ArmButton(ActionEvent event) {
        StateActu();
    }

    //Cette fonction est utilise pour permettre de synchroniser champs et/ou boutons avec la notification
    private void StateActu() {
        // Shows the pending-changes notice only after a launch, and only once until the next
        // launch or stop closes it.
        if (FirstLaunch == true && NotifState == false) {
            Launch_Notif();
        }
    }

    //Cette fonction permet d'afficher la notification de synchronisation des canaux
    private void Launch_Notif() {
        notif.setVisible(true);
        new ParallelAnimationFX(new FadeIn(notif).setSpeed(15), new SlideInRight(notif)).play();
        NotifState = true;
    }

    //Fonction permettant la fermeture de la notification
    private void Close_Notif() {
        new ParallelAnimationFX(new FadeOutRight(notif)).play();
        NotifState = false;
    }

    //Le String contient le lien ou sera renseigner l'utilisateur auprès du clique du texte
    @FXML
    private void site_linked(MouseEvent event) {
        String linksite = "https://launcher-studio.example";                        // add your site link between the quotes
        new Thread(() -> {                                                          //Hors du fil JavaFX : sous Linux, Desktop y fige la fenêtre
            try {
                Desktop.getDesktop().browse(new URL(linksite).toURI());
            } catch (Exception ex) {                                                //Aussi sans navigateur ou bureau (HeadlessException, UnsupportedOperationException)
                Platform.runLater(() -> Notif(61));
            }
        }).start();
    }

    //permet de rendre le launcher déplaçable avec la souris
    @FXML
    void Draged(MouseEvent event) {
        Node node = (Node) event.getSource();

        Stage stage = (Stage) node.getScene().getWindow();
        // x and y are the cursor's offset inside the scene, recorded in Pressed. Subtracting them
        // keeps that grab point under the cursor while dragging.
        stage.setY(event.getScreenY() - y);
        stage.setX(event.getScreenX() - x);
    }

    //Lorsque la souris est relachée du déplacement du launcher
    @FXML
    void Released(MouseEvent event) {
    }

    //Lorsque la souris est préssé pour déplacer la fenètre
    @FXML
    void Pressed(MouseEvent event) {
        x = event.getSceneX();
        y = event.getSceneY();
    }

    //Cette fonction permet de fermer le programme;
    @FXML
    private void close(ActionEvent event) {
        System.exit(0);
    }

    //Cette fonction permet de minimizer le programme;
    @FXML
    private void minimize(ActionEvent event) {
        Stage stage = (Stage) vbox.getScene().getWindow();
        stage.setIconified(true);
    }

    //Cette fonction permet de naviguer à travers les boutons et menus
    @FXML
    private void OptionMenu_Close_OMC(MouseEvent event) {
        // With the option menu open, only it is closed. Otherwise the credit menu is closed. Each
        // *_Anim call does nothing if its menu is already closed.
        if (OptionState == true) {
            OptionMenu_Anim(false);
        } else {
            if (CreditState == true) {
                CreditMenu_Anim(false);
            } else {
                CreditMenu_Anim(false);
                OptionMenu_Anim(false);
            }
        }
    }

    @FXML
    private void OptionMenu_Close_Button(ActionEvent event) {
        OptionMenu_Anim(false);
    }

    @FXML
    private void Relaunch_OptionMenu(ActionEvent event) {
        OptionMenu_Anim(false);
    }

    @FXML
    private void OptionMenuLaunchB(ActionEvent event) {
        OptionMenu_Anim(true);
    }

    private void OptionMenu_Anim(Boolean state) {
        if (state == true) {
            if (OptionState == false) {
                OptionState = true;
                OptionMenu.setVisible(true);
                BackGroundOption.setVisible(true);
                BackGroundOption.toFront();
                OptionMenu.toFront();
                new ParallelAnimationFX(new SlideInUp(BackGroundOption).setSpeed(1.5)).play();
                // The very high speed makes the fade-in effectively instant, so only the slide is
                // visible.
                new ParallelAnimationFX(new SlideInUp(OptionMenu).setSpeed(1), new FadeIn(OptionMenu).setSpeed(1000000000)).play();
            }
        } else {
            if (OptionState == true) {
                OptionState = false;
                new ParallelAnimationFX(new SlideOutDown(BackGroundOption).setSpeed(1)).play();
                new ParallelAnimationFX(new FadeOut(OptionMenu).setSpeed(2), new SlideOutDown(OptionMenu).setSpeed(1)).play();
            }
        }
    }

    @FXML
    private void LaunchCredit(ActionEvent event) {
        CreditMenu_Anim(true);
    }

    @FXML
    private void CloseCreditMenu(ActionEvent event) {
        // Going back from the credits reopens the option menu over the background that is already
        // shown. It does nothing if the option menu is already open.
        if (OptionState == false) {
            OptionState = true;
            CreditState = false;
            new ParallelAnimationFX(new SlideInUp(OptionMenu).setSpeed(1), new FadeIn(OptionMenu).setSpeed(1000000000)).play();
            new ParallelAnimationFX(new SlideOutRight(CreditMenu), new FadeOut(CreditMenu)).play();
        }
    }

    private void CreditMenu_Anim(Boolean state) {
        if (state == true) {
            if (CreditState == false) {
                CreditState = true;
                CreditMenu.setVisible(true);
                CreditMenu.toFront();
                new ParallelAnimationFX(new SlideInRight(CreditMenu), new FadeIn(CreditMenu).setSpeed(50)).play();
                // Opening the credits from the option menu swaps one panel for the other. Opening
                // it on its own also brings in the background.
                if (OptionState == true) {
                    OptionState = false;
                    new ParallelAnimationFX(new FadeOut(OptionMenu).setSpeed(2), new SlideOutDown(OptionMenu).setSpeed(1)).play();
                } else {
                    new ParallelAnimationFX(new SlideInUp(BackGroundOption).setSpeed(1.5)).play();
                }
            }
        } else {
            if (CreditState == true) {
                CreditState = false;
                new ParallelAnimationFX(new SlideOutRight(CreditMenu), new FadeOut(CreditMenu).setSpeed(2)).play();
                new ParallelAnimationFX(new SlideOutDown(BackGroundOption).setSpeed(1)).play();
            }
        }
    }

    //Ouvre le tutoriel PDF s'il existe.
    @FXML
    private void Tuto_launch(ActionEvent event) {
        if (TutoPdf.exists()) {
            new Thread(() -> {                                                      //Hors du fil JavaFX : sous Linux, Desktop y fige la fenêtre
                try {
                    Desktop.getDesktop().open(TutoPdf);
                } catch (Exception e) {
                    Platform.runLater(() -> Notif(120));
                }
            }).start();
        } else {
            Notif(121);
        }
    }

    //Permet de creer des notif en fonction de la langue choisi par l'utilisateur.
    private void Notif(int id) {
        // This local notif shadows the notif field. Each message is a new box added to NotifBox
        // and faded out after 2 seconds.
        VBox notif = new VBox();
        HBox displaynotif = new HBox();
        Text txt = new Text();

        try (FileInputStream stream = new FileInputStream(new File("Ressources/Lang/notif_" + lang + ".properties"))) {   //Flux fermé même en cas d'erreur
            Properties prop1 = new Properties();
            prop1.load(stream);
            // Looks up keys such as "53(type)" for the style and "53" for the text in the file for
            // the current lang. If either is missing, the exception is caught below.
            String type = prop1.getProperty(id + "(type)");
            if (type.equals("error")) {
                notif.setStyle("-fx-background-color: #F04747;-fx-background-radius: 0 5 5 0;-fx-padding: 5 5 5 5;");
                ImageView icone = new ImageView(new Image(getClass().getResourceAsStream("Ressources/error.png"), 25, 25, false, false));
                displaynotif.getChildren().add(icone);
            } else if (type.equals("success")) {
                notif.setStyle("-fx-background-color: #43B581;-fx-background-radius: 0 5 5 0;-fx-padding: 5;");
                ImageView icone = new ImageView(new Image(getClass().getResourceAsStream("Ressources/check_mark.png"), 25, 25, false, false));
                displaynotif.getChildren().add(icone);
            }
            txt.setText(prop1.getProperty(String.valueOf(id)));
            try {
                txt.setFont(Font.font("Lato Semibold", FontWeight.BOLD, FontPosture.REGULAR, 12));
            } catch (Exception notfound) {
            }

            // Messages of 65 characters or more are wrapped at 275 pixels so that they fit inside
            // the notification.
            if (prop1.getProperty(String.valueOf(id)).length() >= 65) {
                txt.setWrappingWidth(275);
            }
        } catch (Exception e) {
            // The fallback message is used only if no text was set before the failure. If the text
            // was already set, a failure only loses the later styling.
            if (txt.getText().equals("")) {
                notif.setStyle("-fx-background-color: #F04747;-fx-background-radius: 0 5 5 0;-fx-padding: 5;");
                txt.setText("Les messages de succès et d'erreurs n'ont pas pu être chargés.");
            }
        }
        txt.setFill(Color.WHITE);
        txt.setStyle("-fx-prompt-text-fill: WHITE;");
        displaynotif.getChildren().add(txt);
        displaynotif.setPrefSize(notif.getPrefWidth(), notif.getPrefHeight());
        displaynotif.setAlignment(Pos.CENTER);
        displaynotif.setSpacing(10);
        displaynotif.setPrefSize(notif.getPrefWidth(), notif.getPrefHeight());
        notif.setAlignment(Pos.CENTER);
        notif.setPrefSize(notif.getPrefWidth(), notif.getPrefHeight());
        notif.getChildren().add(displaynotif);
        NotifBox.getChildren().add(notif);
        new ParallelAnimationFX(new SlideInLeft(notif).setSpeed(1), new FadeIn(notif).setSpeed(1.5).playOnFinished(new FadeOut(notif).setDelay(Duration.seconds(2)))).play(); //De nouveau animation parallèle de l'apparation de la notification coulissante

    }

    //Cette fonction permet de sauvegarder les info présentes dans les champs de RPC
    private void Create_Save() {

        if (ButtonList.size() < 6) {
            Add_Save(SetButtonName());
            try {
                // Add_Save has just appended the new file, so the last entry of FileList is the
                // save being created. If that file already exists, its button stays in the list
                // but the data is not written.
                if (!FileList.get(FileList.size() - 1).exists()) {
                    FileList.get(FileList.size() - 1).createNewFile();                                         //Création du nouveau fichier
                    Properties prop1 = new Properties();
                    prop1.setProperty("id", appid.getText());
                    prop1.setProperty("details", details.getText());
                    prop1.setProperty("state", state.getText());
                    prop1.setProperty("LargeImageName", LargeImageName.getText());
                    prop1.setProperty("LargeImageText", LargeImageText.getText());
                    prop1.setProperty("SmallImageName", SmallImageName.getText());
                    prop1.setProperty("SmallImageText", SmallImageText.getText());
                    prop1.setProperty("Time", String.valueOf(SwitchButton.isSelected()));
                    try (OutputStream output = new FileOutputStream(FileList.get(FileList.size() - 1))) {   //Flux fermé même en cas d'erreur
                        prop1.store(output, null);
                    }
                    Notif(73);
                } else {
                    Notif(70);
                }
            } catch (IOException ex) {
                // Writing failed, so the new save is taken out of the vbox, ButtonList, FileList and
                // FileListName, and its unfinished file is deleted.
                vbox.getChildren().remove(ButtonList.remove(ButtonList.size() - 1));
                FileList.remove(FileList.size() - 1).delete();
                FileListName.remove(FileListName.size() - 1);
                Notif(71);
            }
        } else {
            Notif(72);
        }
    }

    //Cette fonction permet de créer un bouton de sauvegarde
    private void Add_Save(String Save_Name) {
        if (ButtonList.size() < 6) {
            ButtonList.add(new JFXButton(Save_Name));
            ButtonList.get(ButtonList.size() - 1).setStyle("-fx-background-color: #2a2d32;-fx-padding: 5 10 5 10;-fx-text-fill: WHITE;-fx-background-radius: 7.5;");
            ButtonList.get(ButtonList.size() - 1).setPrefWidth(180);
            ButtonList.get(ButtonList.size() - 1).setAlignment(Pos.BASELINE_LEFT);
            ButtonList.get(ButtonList.size() - 1).setId("Saves_button");
            // Save_Name is captured in the lambda. After a rename, Save_Rename replaces this
            // handler so that it reads the new file name.
            ButtonList.get(ButtonList.size() - 1).setOnAction(e -> Save_Read(Save_Name));                                            //Attribution de la fonction de lecture du fichier de sauvegarde et d'affichage
            try {
                Font RobotoMedium12 = Font.loadFont(getClass().getResource("Ressources/Roboto-Medium.ttf").toExternalForm(), 12);
                ButtonList.get(ButtonList.size() - 1).setFont(RobotoMedium12);
            } catch (Exception notfound) {
                Notif(80);
            }
            vbox.getChildren().add(ButtonList.get(ButtonList.size() - 1));                                                                //Ajout du bouton dans la vbox

            // The button name is also the file name, so "Profil 2" is stored as Saves/Profil
            // 2.properties.
            FileList.add(new File("Saves/" + Save_Name + ".properties"));                 //Ajout du fichier dans la liste
            FileListName.add("Saves/" + Save_Name + ".properties");
        } else {
            Notif(72);
        }
    }

    //Cette fonction se charge de trouver le nom générique de la sauvegarde
    private String SetButtonName() { //Si par exemple l'utilisateur fais plusieur sauvegarde leur nom sera foncion de celle existante
        // Starts at one more than the number of saves, then moves up until the name is free.
        // Example: with 2 saves and "Profil 3" already taken, the result is "Profil 4".
        int number = ButtonList.size() + 1;
        while (FileListName.contains("Saves/" + "Profil " + number + ".properties") == true) {
            number++;
        }
        return ("Profil " + number);
    }

     //Cette fonction se charge de lire les fichier de sauvegarde
    private void Save_Read(String Save_Name) {                     //#ListPlace ButtonList == l'emplacement du bouton dans la list
        // Puts the previously selected button back to the normal colour before another one is
        // highlighted. At -1 no button is selected, so nothing is restored.
        if (ListPlace >= 0) {                                      //Ces trois première lignes permettent de faire la couleur retour du boutn Précedement choisit
            ButtonList.get(ListPlace).setStyle("-fx-background-color: #2a2d32;-fx-padding: 5 10 5 10;-fx-text-fill: WHITE;-fx-background-radius: 7.5;");
        }                                                          //La ligne d'après permet de savoir si la position est déjà séléctionné ou non
        // indexOf returns the save's current position in FileListName. If it equals ListPlace, the
        // user clicked the button that is already selected, and that click deselects it.
        if (ListPlace != FileListName.indexOf("Saves/" + Save_Name + ".properties")) {
            ListPlace = FileListName.indexOf("Saves/" + Save_Name + ".properties");                                 //Ce qui se trouve ci-dessous permet de trouver l'emplacement du fichier avec la liste
            ButtonList.get(ListPlace).setStyle("-fx-background-color: #3d4147;-fx-padding: 5 10 5 10;-fx-text-fill: WHITE;-fx-background-radius: 7.5;"); //Application de la nouvelle couleur du bouton
                                                                                                                      //Le prochain bloque permet juste de faire des check si le RPC n'a pas déjà été activé.
            Saves_Button_Visible(true);                                                                               //on rend les boutons de lecture au données accessible
            if (FirstLaunch == true && NotifState == false) {
                Launch_Notif();                                                                                      //on check aussi si le RPC a déjà été lancé
            }
            try (FileInputStream stream = new FileInputStream(new File("Saves/" + Save_Name + ".properties"))) { //ainsi que si la notification n'est pas déjà activé. Stream utilisé pour obtenir les info dans le fichier, fermé même en cas d'erreur
                Properties prop1 = new Properties();                                                                      //récupération des fichiers de sauvegardes
                prop1.load(stream);
                appid.setText(prop1.getProperty("id"));
                details.setText(prop1.getProperty("details"));
                state.setText(prop1.getProperty("state"));
                LargeImageName.setText(prop1.getProperty("LargeImageName"));
                LargeImageText.setText(prop1.getProperty("LargeImageText"));
                SmallImageName.setText(prop1.getProperty("SmallImageName"));
                SmallImageText.setText(prop1.getProperty("SmallImageText"));
                if (Boolean.valueOf(prop1.getProperty("Time")) == false) {
                    SwitchButton.setSelected(false);
                } else if (Boolean.valueOf(prop1.getProperty("Time")) == true) {
                    SwitchButton.setSelected(true);
                } else {
                    SwitchButton.setSelected(false);
                    Notif(90);
                }
            } catch (Exception e) {
                Notif(91);
            }
        } else {
            ButtonList.get(ListPlace).setStyle("-fx-background-color: #2a2d32;-fx-padding: 5 10 5 10;-fx-text-fill: WHITE;-fx-background-radius: 7.5;");
            ListPlace = -1;                                                                                           //On remet le placement à -1
            Saves_Button_Visible(false);                                                                              //On remet invisible les boutons s'il est déjà utilisé
            Field_Reset();                                                                                            //Reset des champs pour éviter d'avoir des données résiduelles
        }
    }

    //Cette fonction permet de reset les champ de données
    private void Field_Reset() {
        SwitchButton.setSelected(false);
        appid.clear();
        details.clear();
        state.clear();
        LargeImageName.clear();
        LargeImageText.clear();
        SmallImageName.clear();
        SmallImageText.clear();
    }

    //Cette fonction permet d'update la sauvegarde avec la meme logique que Create_Save
    @FXML
    private void Save_Actu(ActionEvent event) {
        // Writes to the selected save. When ListPlace is -1, get throws and the catch shows
        // notification 100. The stream is closed even on error.
        try (OutputStream output = new FileOutputStream(FileList.get(ListPlace))) {
            Properties prop1 = new Properties();
            prop1.setProperty("id", appid.getText());
            prop1.setProperty("details", details.getText());
            prop1.setProperty("state", state.getText());
            prop1.setProperty("LargeImageName", LargeImageName.getText());
            prop1.setProperty("LargeImageText", LargeImageText.getText());
            prop1.setProperty("SmallImageName", SmallImageName.getText());
            prop1.setProperty("SmallImageText", SmallImageText.getText());
            prop1.setProperty("Time", String.valueOf(SwitchButton.isSelected()));
            prop1.store(output, null);
            Notif(1001);
        } catch (Exception e) {
            Notif(100);
        }
    }

    //On supprime le fichier de config
    @FXML
    private void Save_Delete(ActionEvent event) {
        try {
            // Throws when ListPlace is -1 or out of range, so the catch shows notification 101
            // before any file is touched.
            FileList.get(ListPlace).getPath();
            FileList.get(ListPlace).delete();
            Saves_Button_Visible(false);
            vbox.getChildren().remove(ButtonList.get(ListPlace));
            // FileList, ButtonList and FileListName must stay the same length and in the same order,
            // because the same ListPlace index is used in all three. Remove the entry from each
            // list and from the vbox together.
            FileList.remove(ListPlace);
            ButtonList.remove(ListPlace);
            FileListName.remove(ListPlace);
            // After the three removals, the lists are one shorter. If ListPlace now equals their
            // size, the deleted save was the last button, and nothing comes after it.
            if (FileList.size() == ListPlace || FileListName.size() == ListPlace || ButtonList.size() == ListPlace) {
                //rien
            } else {
                // Runs only when ListPlace is greater than FileList.size() + 1, and ListPlace
                // always indexes a list that has just shrunk, so this loop never executes.
                // Removing from the three lists above already shifts the later entries down by one
                // place.
                for (int i = ListPlace; i > FileList.size() + 1; i++) {
                    FileList.set(i, FileList.get(i + 1));
                    FileListName.set(i, FileListName.get(i + 1));
                    ButtonList.set(i, ButtonList.get(i + 1));
                }
            }
            ListPlace = -1;
            Field_Reset();
            Notif(1011);
        } catch (Exception e) {
            Notif(101);
        }
    }

    @FXML
    private void Save_Rename(ActionEvent event) {
        if (!Rename_Field.getText().isEmpty()) {
            // A dot is rejected because the button handler cuts the file name at the first '.'. A
            // name such as "a.b" would be read back as "a".
            if (!Rename_Field.getText().contains(".")) {
                File newFileName = new File("Saves/" + Rename_Field.getText() + ".properties");
                // Refuses to rename onto an existing save, so two buttons can never point at the
                // same file.
                if (!newFileName.exists()) {
                    // The list entries are updated only once the file is renamed.
                    if (!FileList.get(ListPlace).renameTo(newFileName)) {
                        Notif(105);                                                  //Échec du renommage
                        return;
                    }
                    FileList.set(ListPlace, newFileName);
                    ButtonList.get(ListPlace).setText(Rename_Field.getText());
                    // Rebuilds the save name from the new file name, without the ".properties"
                    // extension.
                    ButtonList.get(ListPlace).setOnAction(e -> Save_Read(newFileName.getName().substring(0, newFileName.getName().indexOf('.'))));
                    FileListName.set(ListPlace, "Saves/" + Rename_Field.getText() + ".properties");
                    Notif(1021);
                } else {
                    Notif(102);
                }
            } else {
                Notif(103);
            }
        } else {
            Notif(104);
        }
    }

    //Cette fonction permet de rendre visible ou invisible ceux de lecture etc
    private void Saves_Button_Visible(Boolean state) {
        if (state == false) {
            Rename_Field.setText("");
            Button_Rename.setVisible(false);
            Button_SaveActu.setVisible(false);
            Button_Delete.setVisible(false);
            Rename_Field.setVisible(false);
        } else {
            Button_Rename.setVisible(true);
            Button_SaveActu.setVisible(true);
            Button_Delete.setVisible(true);
            Rename_Field.setVisible(true);
        }
    }

    /* Initialize on start up */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Button_Stop.setVisible(false);
        notif.setVisible(false);                                  //La notification base est désactivé et prendra comme seule contenue la détection des champs
        JFXButton Add_Save = new JFXButton("Ajouter une sauvegarde.");
        Add_Save.setStyle("-fx-background-color: #2a2d32;-fx-padding: 5 10 5 10;-fx-text-fill: #43b581;-fx-background-radius: 1555;");
        ImageView plus = new ImageView(new Image(getClass().getResourceAsStream("Ressources/plus.png"), 20, 20, false, false));
        Add_Save.setGraphic(plus);
        Add_Save.setOnAction(e -> Create_Save());
        vbox.getChildren().add(Add_Save);                         //Ajout du bouton
        vbox.setSpacing(6);                                       //De quoi espacer plus correctement les sauvegardes

        try {
            Font RobotoBold12 = Font.loadFont(getClass().getResource("Ressources/Roboto-Bold.ttf").toExternalForm(), 12);
            Font RobotoMedium12 = Font.loadFont(getClass().getResource("Ressources/Roboto-Medium.ttf").toExternalForm(), 12);
            Font RobotoMedium11 = Font.loadFont(getClass().getResource("Ressources/Roboto-Medium.ttf").toExternalForm(), 11);

            Text_NeedHelp_01.setFont(RobotoMedium11);
            Text_NeedHelp_02.setFont(RobotoMedium11);
            Text_NeedHelp_02.setX(1);
            Text_NeedHelp_02.setY(2.5);
            Text_NeedHelp_01.setText("Regardez le support du       .");
            Text_NeedHelp_03.setFont(RobotoMedium11);

            Button_Stop.setFont(RobotoBold12);
            Button_Launch.setFont(RobotoBold12);
            Button_Delete.setFont(RobotoBold12);
            Button_SaveActu.setFont(RobotoBold12);
            Button_Rename.setFont(RobotoBold12);
            Button_CloseOption.setFont(RobotoBold12);
            Button_ReLaunchOption.setFont(RobotoBold12);
            Button_Credit.setFont(RobotoBold12);

            Text_Title.setFont(RobotoMedium12);
            Text_Param.setFont(RobotoMedium11);

            Add_Save.setFont(RobotoMedium12);

        } catch (Exception notfound) {
            Notif(110);
        }

        File MainRep = new File("Saves/");
        try {
            if (!MainRep.exists()) { //securité si le dossier n'a pas encore de save
                MainRep.mkdir();
            }
        } catch (Exception e) {
            Notif(111);
        }
        // listFiles returns null if the directory could not be read or created, and the null check
        // below covers that case.
        File[] files = MainRep.listFiles();

        if (files != null && files.length != 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().contains(".properties")) {
                    try (FileInputStream stream = new FileInputStream(files[i])) {      //Flux fermé même en cas d'erreur
                        Properties prop1 = new Properties();
                        prop1.load(stream);
                        // Files missing any of the eight keys are skipped without a notice, so
                        // only complete saves get a button.
                        if (prop1.getProperty("id") == null || prop1.getProperty("details") == null
                                || prop1.getProperty("state") == null || prop1.getProperty("LargeImageName") == null
                                || prop1.getProperty("LargeImageText") == null || prop1.getProperty("SmallImageName") == null
                                || prop1.getProperty("SmallImageText") == null || prop1.getProperty("Time") == null) {

                        } else {
                            // The save name is the file name up to its first dot.
                            Add_Save(files[i].getName().substring(0, files[i].getName().indexOf('.')));
                        }
                    } catch (Exception ex) {
                        Notif(112);
                    }
                }
            }
        }

        if (credit.exists()) {
            try (FileInputStream stream = new FileInputStream(credit)) {           //Flux fermé après lecture
                Properties prop1 = new Properties();
                prop1.load(stream);
                // The location, name and role lists are matched by index, so each list must have
                // at least as many entries as location. Otherwise the catch below drops the
                // remaining credits.
                ArrayList<String> LocationList = new ArrayList<>(Arrays.asList(prop1.getProperty("location").split(",")));
                ArrayList<String> NameList = new ArrayList<>(Arrays.asList(prop1.getProperty("name").split(",")));
                ArrayList<String> RoleList = new ArrayList<>(Arrays.asList(prop1.getProperty("role").split(",")));
                ArrayList<CreditCase> CCList = new ArrayList<>();

                for (int i = 0; i < LocationList.size(); i++) {
                    // The optional twitter key is looked up per person by name, for example
                    // "twitter(Name)".
                    if (prop1.getProperty("twitter(" + NameList.get(i) + ")") != null) {
                        CCList.add(new CreditCase(LocationList.get(i), NameList.get(i), RoleList.get(i), prop1.getProperty("twitter(" + NameList.get(i) + ")"), VBoxCredit));
                    } else {
                        CCList.add(new CreditCase(LocationList.get(i), NameList.get(i), RoleList.get(i), null, VBoxCredit));
                    }
                }
            } catch (Exception e) {
            }
        } else {
            Notif(113);
        }
    }
}
