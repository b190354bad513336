package zenranix.front.windows.popupSettings.basic.entity.settingsItem;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import lombok.Getter;
import lombok.Setter;

/**
 *
 * Provide enough information for the {@link PopupSettings.AbstractPopupJFrameSetting} to
 * generate the file choosing button.
 *
 */
@Getter
@Setter
public class FileSettingsItem extends AbstractSettingsItem {
	/**
	 * Null until set through setChosenFile; neither constructor fills it.
	 */
	private File chosenFile;
	private FileFilter fileFilter;


	/**
	 * Leaves fileFilter null; use the other constructor to pass one.
	 */
	public FileSettingsItem(String key, boolean required) {
		super(key, required);
	}


	public FileSettingsItem(String key, boolean required, FileFilter fileFilter) {
		super(key,required);
		this.fileFilter = fileFilter;
	}

}
