/*
 * Turns each TV control request into a one-off command object that is bound to the shared
 * ConnectionHandler, then runs it with the caller's arguments. Every public method follows the
 * same path: it builds the matching command with the handler passed to the constructor, calls its
 * run method with the arguments unchanged, and returns nothing. The handler is the only state the
 * commands share. No method here checks ranges, nulls or call order, so any such rules live in the
 * command classes or further along the connection.
 */
package com.belsavel.belsavel.indexed;

import com.belsavel.belsavel.indexed.commands.ChannelupdownCommand;
import com.belsavel.belsavel.indexed.commands.DirectchannelcontrolsetCommand;
import com.belsavel.belsavel.indexed.commands.ExternalspeakersetCommand;
import com.belsavel.belsavel.indexed.commands.GettvstatesCommand;
import com.belsavel.belsavel.indexed.commands.GetvideostatesCommand;
import com.belsavel.belsavel.indexed.commands.InputsourcecontrolCommand;
import com.belsavel.belsavel.indexed.commands.LaunchfirstscreenapplicationCommand;
import com.belsavel.belsavel.indexed.commands.RvusourcecontrolsetCommand;
import com.belsavel.belsavel.indexed.commands.SendremotekeyCommand;
import com.belsavel.belsavel.indexed.commands.SetampblurreductionCommand;
import com.belsavel.belsavel.indexed.commands.SetampjudderreductionCommand;
import com.belsavel.belsavel.indexed.commands.SetampledclearmotionCommand;
import com.belsavel.belsavel.indexed.commands.SetartmodeCommand;
import com.belsavel.belsavel.indexed.commands.SetautomotionplusCommand;
import com.belsavel.belsavel.indexed.commands.SetbacklightCommand;
import com.belsavel.belsavel.indexed.commands.SetbrightnessCommand;
import com.belsavel.belsavel.indexed.commands.SetcolorCommand;
import com.belsavel.belsavel.indexed.commands.SetcolorspaceCommand;
import com.belsavel.belsavel.indexed.commands.SetcolorspaceblueCommand;
import com.belsavel.belsavel.indexed.commands.SetcolorspacecolorCommand;
import com.belsavel.belsavel.indexed.commands.SetcolorspacecoloradjustmentpointCommand;
import com.belsavel.belsavel.indexed.commands.SetcolorspacegreenCommand;
import com.belsavel.belsavel.indexed.commands.SetcolorspaceredCommand;
import com.belsavel.belsavel.indexed.commands.SetcolortoneCommand;
import com.belsavel.belsavel.indexed.commands.SetcontrastCommand;
import com.belsavel.belsavel.indexed.commands.SetdigitalcleanviewCommand;
import com.belsavel.belsavel.indexed.commands.SetfilmmodeCommand;
import com.belsavel.belsavel.indexed.commands.Setgammabt1886Command;
import com.belsavel.belsavel.indexed.commands.SetgammahlgCommand;
import com.belsavel.belsavel.indexed.commands.SetgammamodeCommand;
import com.belsavel.belsavel.indexed.commands.Setgammast2084Command;
import com.belsavel.belsavel.indexed.commands.SetlocaldimmingCommand;
import com.belsavel.belsavel.indexed.commands.SetmultiviewmodeCommand;
import com.belsavel.belsavel.indexed.commands.SetmuteCommand;
import com.belsavel.belsavel.indexed.commands.SetpicturecalibrationmodeCommand;
import com.belsavel.belsavel.indexed.commands.SetpicturemodeCommand;
import com.belsavel.belsavel.indexed.commands.SetpicturesizeCommand;
import com.belsavel.belsavel.indexed.commands.SetpowerCommand;
import com.belsavel.belsavel.indexed.commands.SetrgbonlymodeCommand;
import com.belsavel.belsavel.indexed.commands.SetsharpnessCommand;
import com.belsavel.belsavel.indexed.commands.SetsoundmodeCommand;
import com.belsavel.belsavel.indexed.commands.SetspeakerselectCommand;
import com.belsavel.belsavel.indexed.commands.SettintCommand;
import com.belsavel.belsavel.indexed.commands.SetvolumeCommand;
import com.belsavel.belsavel.indexed.commands.Setwb20pblueCommand;
import com.belsavel.belsavel.indexed.commands.Setwb20pgreenCommand;
import com.belsavel.belsavel.indexed.commands.Setwb20pintervalCommand;
import com.belsavel.belsavel.indexed.commands.Setwb20pointmodeCommand;
import com.belsavel.belsavel.indexed.commands.Setwb20predCommand;
import com.belsavel.belsavel.indexed.commands.SoundmodesetCommand;
import com.belsavel.belsavel.indexed.commands.UsbsourcecontrolsetCommand;
import com.belsavel.belsavel.indexed.commands.VolumeupdownCommand;
import com.belsavel.belsavel.indexed.commands.Whitebalance2pointsetCommand;
import com.belsavel.belsavel.indexed.network.ConnectionHandler;
import com.belsavel.belsavel.indexed.utils.ITGByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no per-call state, because every method allocates its command afresh. Calls made through
 * one instance therefore do not depend on one another here.
 */
public class BelsavelCommands {
    private final ITGByteBuffer _buffer = new ITGByteBuffer();
    private static final Logger log = LoggerFactory.getLogger(BelsavelCommands.class);
    /**
     * Set once at construction and handed to every command. It is final, so all commands created
     * by one instance use the same handler.
     */
    private final ConnectionHandler connectionHandler;
    private final String prefix = "";
    private final String suffix = "";
    private final String delimiter = "\r\n";

    /**
     * Stores the handler as given, with no null check at this point.
     */
    public BelsavelCommands(ConnectionHandler pConnectionHandler) {
        connectionHandler = pConnectionHandler; 
    }

    /**
     * Passes the power string straight to SetpowerCommand. The accepted values are whatever that
     * command understands, since nothing is validated here.
     */
    public void setpower(String power) {//Turns the TV on and off.
        SetpowerCommand setpowerCommand = new SetpowerCommand(connectionHandler);
        setpowerCommand.run(power);
        
    }

    /**
     * Takes an int rather than a string and forwards it unchanged. No clamping happens here, so an
     * out-of-range volume reaches the command as given.
     */
    public void setvolume(int volume) {//Sets the master volume to a specific value.
        SetvolumeCommand setvolumeCommand = new SetvolumeCommand(connectionHandler);
        setvolumeCommand.run(volume);
        
    }

    /**
     * The mute state is a string, so its accepted spellings are defined by SetmuteCommand, not by
     * this method.
     */
    public void setmute(String mute) {//Sets mute state of the TV.
        SetmuteCommand setmuteCommand = new SetmuteCommand(connectionHandler);
        setmuteCommand.run(mute);
        
    }

    /**
     * The three strings are forwarded in this order: atvdtv, aircable, channelnum. They share the
     * String type, so swapping two of them at a call site compiles and sends the wrong fields.
     */
    public void directchannelcontrolset(String atvdtv, String aircable, String channelnum) {//Changes to a specific channel.
        DirectchannelcontrolsetCommand directchannelcontrolsetCommand = new DirectchannelcontrolsetCommand(connectionHandler);
        directchannelcontrolsetCommand.run(atvdtv, aircable, channelnum);
        
    }

    /**
     * The device name comes before the device id, and both are strings here. This differs from
     * externalspeakerset, which takes its id as an int.
     */
    public void usbsourcecontrolset(String devicename, String deviceid) {//Browse USB contents.
        UsbsourcecontrolsetCommand usbsourcecontrolsetCommand = new UsbsourcecontrolsetCommand(connectionHandler);
        usbsourcecontrolsetCommand.run(devicename, deviceid);
        
    }

    /**
     * Same argument order and types as usbsourcecontrolset, but routed through
     * RvusourcecontrolsetCommand.
     */
    public void rvusourcecontrolset(String devicename, String deviceid) {//Browse RVU contents.
        RvusourcecontrolsetCommand rvusourcecontrolsetCommand = new RvusourcecontrolsetCommand(connectionHandler);
        rvusourcecontrolsetCommand.run(devicename, deviceid);
        
    }

    /**
     * Forwards the mode name unchanged. A new command object is made on every call, so repeated
     * calls do not share command state.
     */
    public void setpicturemode(String picturemode) {//Sets picture mode.
        SetpicturemodeCommand setpicturemodeCommand = new SetpicturemodeCommand(connectionHandler);
        setpicturemodeCommand.run(picturemode);
        
    }

    /**
     * Sent without a range check, while BelsavelResponses applies reported contrast only
     * from 0 to 50. For example, 60 can be sent here, but a reply of 60 would not update the
     * adapter.
     */
    public void setcontrast(int contrast) {//Sets picture conrast state of the TV.
        SetcontrastCommand setcontrastCommand = new SetcontrastCommand(connectionHandler);
        setcontrastCommand.run(contrast);
        
    }

    /**
     * Also unchecked. The response parser applies reported brightness only from -5 to 5, so
     * negative ints fall within the range it accepts.
     */
    public void setbrightness(int brightness) {//Sets picture briteness state of the TV.
        SetbrightnessCommand setbrightnessCommand = new SetbrightnessCommand(connectionHandler);
        setbrightnessCommand.run(brightness);
        
    }

    /**
     * Forwarded unchanged. Unlike contrast, brightness, color and tint, sharpness is not one of
     * the fields the response parser range-checks.
     */
    public void setsharpness(int sharpness) {//Sets picture sharpness state of the TV.
        SetsharpnessCommand setsharpnessCommand = new SetsharpnessCommand(connectionHandler);
        setsharpnessCommand.run(sharpness);
        
    }

    /**
     * The response parser applies a reported color only between 0 and 50 inclusive, but the value
     * sent here is not limited.
     */
    public void setcolor(int color) {//Sets picture color state of the TV.
        SetcolorCommand setcolorCommand = new SetcolorCommand(connectionHandler);
        setcolorCommand.run(color);
        
    }

    /**
     * Tint may be negative. The response parser applies a reported tint from -15 to 15, and
     * nothing here restricts the int passed in.
     */
    public void settint(int tint) {//Sets picture tint state of the TV.
        SettintCommand settintCommand = new SettintCommand(connectionHandler);
        settintCommand.run(tint);
        
    }

    /**
     * Forwards the size as a string, so the set of accepted sizes is defined in
     * SetpicturesizeCommand.
     */
    public void setpicturesize(String picturesize) {//Sets picture size state of the TV.
        SetpicturesizeCommand setpicturesizeCommand = new SetpicturesizeCommand(connectionHandler);
        setpicturesizeCommand.run(picturesize);
        
    }

    /**
     * Forwards the calibration mode string to SetpicturecalibrationmodeCommand, which is built
     * fresh for this call on the shared handler.
     */
    public void setpicturecalibrationmode(String picturecalibrationmode) {
        SetpicturecalibrationmodeCommand setpicturecalibrationmodeCommand = new SetpicturecalibrationmodeCommand(connectionHandler);
        setpicturecalibrationmodeCommand.run(picturecalibrationmode);
        
    }

    /**
     * An int level passed through untouched. No range is enforced at this layer.
     */
    public void setbacklight(int backlight) {//Sets the brightness of the LED backlight on an LCD TV.
        SetbacklightCommand setbacklightCommand = new SetbacklightCommand(connectionHandler);
        setbacklightCommand.run(backlight);
        
    }

    /**
     * The setting is a string rather than a boolean, so its encoding is decided by the command.
     */
    public void setdigitalcleanview(String digitalcleanview) {//Sets the digitalcleanview state of the TV.
        SetdigitalcleanviewCommand setdigitalcleanviewCommand = new SetdigitalcleanviewCommand(connectionHandler);
        setdigitalcleanviewCommand.run(digitalcleanview);
        
    }

    /**
     * Forwards the string state. Related adjustments are sent separately through
     * setampblurreduction, setampjudderreduction and setampledclearmotion.
     */
    public void setautomotionplus(String automotionplus) {//Sets auto motion plus state.
        SetautomotionplusCommand setautomotionplusCommand = new SetautomotionplusCommand(connectionHandler);
        setautomotionplusCommand.run(automotionplus);
        
    }

    /**
     * Blur reduction takes a string, while judder reduction below takes an int. The two are not
     * interchangeable even though they sit together.
     */
    public void setampblurreduction(String ampblurreduction) {//Sets auto motion plus blur reduction state.
        SetampblurreductionCommand setampblurreductionCommand = new SetampblurreductionCommand(connectionHandler);
        setampblurreductionCommand.run(ampblurreduction);
        
    }

    /**
     * The only auto motion plus setting in this class that takes an int value instead of a string.
     */
    public void setampjudderreduction(int ampjudderreduction) {//Sets auto motion plus judder reduction value.
        SetampjudderreductionCommand setampjudderreductionCommand = new SetampjudderreductionCommand(connectionHandler);
        setampjudderreductionCommand.run(ampjudderreduction);
        
    }

    /**
     * The string mode is forwarded unchanged to SetampledclearmotionCommand.
     */
    public void setampledclearmotion(String ampledclearmotion) {//Sets the led clear motion mode of the TV.
        SetampledclearmotionCommand setampledclearmotionCommand = new SetampledclearmotionCommand(connectionHandler);
        setampledclearmotionCommand.run(ampledclearmotion);
        
    }

    /**
     * Forwarded as a string. No copy of the value is kept here, so this object cannot report what
     * was last set.
     */
    public void setlocaldimming(String localdimming) {//Sets the localdimming state of the TV.
        SetlocaldimmingCommand setlocaldimmingCommand = new SetlocaldimmingCommand(connectionHandler);
        setlocaldimmingCommand.run(localdimming);
        
    }

    /**
     * The mode string is handed unchanged to a fresh SetfilmmodeCommand.
     */
    public void setfilmmode(String filmmode) {//Sets the film mode of the TV.
        SetfilmmodeCommand setfilmmodeCommand = new SetfilmmodeCommand(connectionHandler);
        setfilmmodeCommand.run(filmmode);
        
    }

    /**
     * The tone name is passed through as a string. Any mapping to device values happens in
     * SetcolortoneCommand.
     */
    public void setcolortone(String colortone) {//Sets the color tone mode of the TV.
        SetcolortoneCommand setcolortoneCommand = new SetcolortoneCommand(connectionHandler);
        setcolortoneCommand.run(colortone);
        
    }

    /**
     * All six ints are forwarded in exactly this order: three gains, then three offsets, each
     * group ordered red, green, blue. Every parameter is an int, so the compiler cannot catch a
     * swapped pair.
     */
    public void whitebalance2pointset(int rgain, int ggain, int bgain, int roffset, int goffset, int boffset) {//This command is used to set the detail values for the 2-points white balance when whitebalance setting is 2p.
        Whitebalance2pointsetCommand whitebalance2pointsetCommand = new Whitebalance2pointsetCommand(connectionHandler);
        whitebalance2pointsetCommand.run(rgain, ggain, bgain, roffset, goffset, boffset);
        
    }

    /**
     * The step is passed as a string, so the command defines its format.
     */
    public void setwb20pointmode(String wb20pointmode) {//This command is used to set the selected step value for the 20-points white balance.
        Setwb20pointmodeCommand setwb20pointmodeCommand = new Setwb20pointmodeCommand(connectionHandler);
        setwb20pointmodeCommand.run(wb20pointmode);
        
    }

    /**
     * The interval is a string rather than a number and is forwarded as is.
     */
    public void setwb20pinterval(String wb20pinterval) {//This command is used to set the interval of the RGB gain/offset of the 20-points white balance.
        Setwb20pintervalCommand setwb20pintervalCommand = new Setwb20pintervalCommand(connectionHandler);
        setwb20pintervalCommand.run(wb20pinterval);
        
    }

    /**
     * Each colour of the 20-point balance has its own method and command. Setting red, green and
     * blue therefore takes three separate calls and three command objects.
     */
    public void setwb20pred(int wb20pred) {//This command is used to set the red value for the 20-points white balance when whitebalance setting is 20p.
        Setwb20predCommand setwb20predCommand = new Setwb20predCommand(connectionHandler);
        setwb20predCommand.run(wb20pred);
        
    }

    /**
     * Same pattern as setwb20pred, with the int sent through Setwb20pgreenCommand.
     */
    public void setwb20pgreen(int wb20pgreen) {//This command is used to set the green value for the 20-points white balance when whitebalance setting is 20p.
        Setwb20pgreenCommand setwb20pgreenCommand = new Setwb20pgreenCommand(connectionHandler);
        setwb20pgreenCommand.run(wb20pgreen);
        
    }

    /**
     * Same pattern as setwb20pred, with the int sent through Setwb20pblueCommand.
     */
    public void setwb20pblue(int wb20pblue) {//This command is used to set the blue value for the 20-points white balance when whitebalance setting is 20p.
        Setwb20pblueCommand setwb20pblueCommand = new Setwb20pblueCommand(connectionHandler);
        setwb20pblueCommand.run(wb20pblue);
        
    }

    /**
     * The gamma mode is a string. The three int gamma values below are separate calls, each with
     * its own command.
     */
    public void setgammamode(String gammamode) {//This command in used to set the Gamma.
        SetgammamodeCommand setgammamodeCommand = new SetgammamodeCommand(connectionHandler);
        setgammamodeCommand.run(gammamode);
        
    }

    /**
     * An int value forwarded unchanged, with no range check here.
     */
    public void setgammabt1886(int gammabt1886) {//This command is used to set the BT1886 Gamma value when gammamode setting is Custom.
        Setgammabt1886Command setgammabt1886Command = new Setgammabt1886Command(connectionHandler);
        setgammabt1886Command.run(gammabt1886);
        
    }

    /**
     * Like setgammabt1886, an int passed through to its own command without validation.
     */
    public void setgammast2084(int gammast2084) {//This command is used to set the ST2084 Gamma value when gammamode setting is Custom.
        Setgammast2084Command setgammast2084Command = new Setgammast2084Command(connectionHandler);
        setgammast2084Command.run(gammast2084);
        
    }

    /**
     * Like the other custom gamma setters, the int goes straight to SetgammahlgCommand.
     */
    public void setgammahlg(int gammahlg) {//This command is used to set the HLG Gamma value when gammamode setting is Custom.
        SetgammahlgCommand setgammahlgCommand = new SetgammahlgCommand(connectionHandler);
        setgammahlgCommand.run(gammahlg);
        
    }

    /**
     * A single string selects the mode, so how one string covers the R, G and B choices is defined
     * by the command.
     */
    public void setrgbonlymode(String rgbonlymode) {//This command is a set the Only R Mode or the only G Mode or the only B Mode on or off.
        SetrgbonlymodeCommand setrgbonlymodeCommand = new SetrgbonlymodeCommand(connectionHandler);
        setrgbonlymodeCommand.run(rgbonlymode);
        
    }

    /**
     * The colorspace settings are split by type. The mode, colour and adjustment point are
     * strings, while the red, green and blue levels further down take ints.
     */
    public void setcolorspace(String colorspace) {//This command sets the colorspace mode.
        SetcolorspaceCommand setcolorspaceCommand = new SetcolorspaceCommand(connectionHandler);
        setcolorspaceCommand.run(colorspace);
        
    }

    /**
     * The string is forwarded unchanged to SetcolorspacecolorCommand.
     */
    public void setcolorspacecolor(String colorspacecolor) {//This command sets the colorspacecolor mode.
        SetcolorspacecolorCommand setcolorspacecolorCommand = new SetcolorspacecolorCommand(connectionHandler);
        setcolorspacecolorCommand.run(colorspacecolor);
        
    }

    /**
     * The string is forwarded unchanged to SetcolorspacecoloradjustmentpointCommand.
     */
    public void setcolorspacecoloradjustmentpoint(String colorspacecoloradjustmentpoint) {//This command sets the colorspacecoloradjustmentpoint mode.
        SetcolorspacecoloradjustmentpointCommand setcolorspacecoloradjustmentpointCommand = new SetcolorspacecoloradjustmentpointCommand(connectionHandler);
        setcolorspacecoloradjustmentpointCommand.run(colorspacecoloradjustmentpoint);
        
    }

	/**
	 * Creates and runs the command in one expression without keeping a reference. This matches the
	 * effect of the other methods, which also discard their command after run.
	 */
	public void setspeakerselect( String speakerselect ) {//Sets the speaker setting of the TV.
new SetspeakerselectCommand( connectionHandler ).run( speakerselect );
		
	}

	/**
	 * The input source string goes unchanged to a command created for this call.
	 */
	public void inputsourcecontrol( String inputSource ) {//Changes the input source of the TV.
new InputsourcecontrolCommand( connectionHandler ).run( inputSource );
		
	}

	/**
	 * Takes no arguments and returns nothing, so the requested values are not handed back to the
	 * caller. A reply carrying contrast, brightness, color or tint fields would be applied by
	 * BelsavelResponses.parseResponse.
	 */
	public void getvideostates(  ) {//Requests the current picture mode values.
new GetvideostatesCommand( connectionHandler ).run(  );
		
	}

	/**
	 * Also void. Any state reply has to be handled on the response side, where StateResultResponse
	 * is tried before every other result check.
	 */
	public void gettvstates(  ) {//Requests the current TV status values.
new GettvstatesCommand( connectionHandler ).run(  );
		
	}

    /**
     * The device id is an int here, unlike the string ids of the USB and RVU source methods, so a
     * caller holding a string id must convert it first.
     */
    public void externalspeakerset(String devicename, int deviceid) {//Allows change of external speaker.
        ExternalspeakersetCommand externalspeakersetCommand = new ExternalspeakersetCommand(connectionHandler);
        externalspeakersetCommand.run(devicename, deviceid);
        
    }

    /**
     * Distinct from soundmodeset below. Both take a sound mode string but run different command
     * classes, so calling the wrong one sends a different command.
     */
    public void setsoundmode(String soundmode) {//Sets sound mode.
        SetsoundmodeCommand setsoundmodeCommand = new SetsoundmodeCommand(connectionHandler);
        setsoundmodeCommand.run(soundmode);
        
    }

    /**
     * Uses SoundmodesetCommand rather than SetsoundmodeCommand. The parameter name is the same,
     * but the command is not.
     */
    public void soundmodeset(String soundmode) {//Allows change of chipset soundmode.
        SoundmodesetCommand soundmodesetCommand = new SoundmodesetCommand(connectionHandler);
        soundmodesetCommand.run(soundmode);
        
    }

    /**
     * Takes an int level, unlike the string-valued colorspace setters above.
     */
    public void setcolorspacered(int colorspacered) {//This command sets the colorspacered mode.
        SetcolorspaceredCommand setcolorspaceredCommand = new SetcolorspaceredCommand(connectionHandler);
        setcolorspaceredCommand.run(colorspacered);
        
    }

    /**
     * An int level forwarded unchanged to SetcolorspacegreenCommand.
     */
    public void setcolorspacegreen(int colorspacegreen) {//This command sets the colorspacegreen mode.
        SetcolorspacegreenCommand setcolorspacegreenCommand = new SetcolorspacegreenCommand(connectionHandler);
        setcolorspacegreenCommand.run(colorspacegreen);
        
    }

    /**
     * An int level forwarded unchanged to SetcolorspaceblueCommand.
     */
    public void setcolorspaceblue(int colorspaceblue) {//This command sets the colorspaceblue mode.
        SetcolorspaceblueCommand setcolorspaceblueCommand = new SetcolorspaceblueCommand(connectionHandler);
        setcolorspaceblueCommand.run(colorspaceblue);
        
    }
    
    

    
    /**
     * The art mode value is a string passed straight to SetartmodeCommand.
     */
    public void setartmode(String artmode) {//ArtMode Control.
        SetartmodeCommand setartmodeCommand = new SetartmodeCommand(connectionHandler);
        setartmodeCommand.run(artmode);
        
    }

    /**
     * The multi view mode string is forwarded without checks.
     */
    public void setmultiviewmode(String multiviewmode) {//Sets Multi View Mode.
        SetmultiviewmodeCommand setmultiviewmodeCommand = new SetmultiviewmodeCommand(connectionHandler);
        setmultiviewmodeCommand.run(multiviewmode);
        
    }

    /**
     * Sends a relative step chosen by a control string. Compare setvolume, which sends an absolute
     * int.
     */
    public void volumeupdown(String control) {//Simulates VOL Up / Vol Down button.
        VolumeupdownCommand volumeupdownCommand = new VolumeupdownCommand(connectionHandler);
        volumeupdownCommand.run(control);
        
    }

    /**
     * The relative counterpart to directchannelcontrolset, which takes explicit channel fields
     * instead.
     */
    public void channelupdown(String control) {//Simulates CH Up / CH Down button.
        ChannelupdownCommand channelupdownCommand = new ChannelupdownCommand(connectionHandler);
        channelupdownCommand.run(control);
        
    }

    /**
     * The key name string is forwarded unchanged. Each call sends one key through a fresh command.
     */
    public void sendremotekey(String remotekey) {//Simulates remote control button presses.
        SendremotekeyCommand sendremotekeyCommand = new SendremotekeyCommand(connectionHandler);
        sendremotekeyCommand.run(remotekey);
        
    }

    /**
     * The application name is passed as is. Matching it to an application is left to the command.
     */
    public void launchfirstscreenapplication(String applicationname) {//Launches a first screen application.
        LaunchfirstscreenapplicationCommand launchfirstscreenapplicationCommand = new LaunchfirstscreenapplicationCommand(connectionHandler);
        launchfirstscreenapplicationCommand.run(applicationname);
        
    }

}
