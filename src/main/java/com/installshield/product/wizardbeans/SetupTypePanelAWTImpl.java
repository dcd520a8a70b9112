/*
 * Shows each setup type in a vertically scrolling view as three consecutive components: a
 * radio-style checkbox, a 32x32 image and a wrapped description. The class also serves as the
 * view's layout manager and places those components in repeating groups of three. Checking a box
 * looks up its SetupType in the checkbox map and stores that type's id on the panel. initialize
 * must run before entering, because it creates the scroll pane.
 */
package com.installshield.product.wizardbeans;

import com.installshield.util.MnemonicString;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;
import com.installshield.wizard.awt.FlowLabel;
import com.installshield.wizard.awt.ImagePanel;
import com.installshield.wizard.awt.InsetsPanel;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

/**
 * This class is the AWT implementation of the SetupTypePanel class.
 */
public class SetupTypePanelAWTImpl extends DefaultAWTWizardPanelImpl implements ItemListener, LayoutManager {
	private ScrollPane scroll = null;
	private Container view = null;
	/**
	 * Keyed by checkbox instance and refilled on each initialize; itemStateChanged uses it to find
	 * which setup type was clicked.
	 */
	private Hashtable setupTypesPerCheckbox = new Hashtable();

	/**
	 * empty
	 */
	public void addLayoutComponent(String name, Component comp){};

	/**
	 * reset scroll bars when entering the panel
	 */
	public void entering(WizardBeanEvent evt) {
		scroll.getHAdjustable().setValue( 0 );
		scroll.getVAdjustable().setValue( 0 );
	}

	/**
	 * get panel
	 */
	private SetupTypePanel getSTP() {
		return (SetupTypePanel) getPanel();
	}

	/**
	 * init this class
	 */
	public void initialize(WizardBeanEvent evt) {
		super.initialize(evt);

		getContentPane().setLayout(new BorderLayout());
		
		// add scroll pane to this panel
		getContentPane().add(scroll = new ScrollPane());
		// One arrow click scrolls 20 pixels instead of the default step.
		scroll.getVAdjustable().setUnitIncrement(20);

		// create view and custom layout it
		scroll.add(view = new InsetsPanel(6,6,6,6));
		// layoutView relies on the order the loop adds components: checkbox, image, description
		// for each type.
		view.setLayout(this);

		SetupType[] configs = getSTP().getSetupTypes();
		SetupType selectedConfig = getSTP().getSelectedSetupType();

		CheckboxGroup group = new CheckboxGroup();
		// add each setup type
		setupTypesPerCheckbox.clear();
		for (int i = 0; i < configs.length; i++)	{
			// add checkbox
			Checkbox cbox = new Checkbox(MnemonicString.stripMn(resolveString(configs[i].getDisplayName())));
			view.add(cbox);
			cbox.setCheckboxGroup(group);
			// Only the type equal to the panel's current selection starts checked; if there is no
			// selection, every box starts unchecked.
			cbox.setState( selectedConfig != null && selectedConfig.equals(configs[i]) );

			cbox.addItemListener(this);
			setupTypesPerCheckbox.put(cbox, configs[i]);

		    Image bean_image = null;


			// add image
			if (configs[i].getId().equals("typical")) {
					bean_image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(32, 32, SetupTypePanel.typicalImage, 0, 32));
			} else {
					bean_image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(32, 32, SetupTypePanel.customImage, 0, 32));
			}

			view.add(new ImagePanel(bean_image));

			// add description
			view.add(new FlowLabel(resolveString(configs[i].getDescription())));
		}

		registerFocusListener(this,view);
	}

	/**
	 *	Handle select/deselect of the component
	 */
	public void itemStateChanged(ItemEvent evt) {
		SetupType configValue = (SetupType) setupTypesPerCheckbox.get( evt.getSource() );
		// The shared CheckboxGroup lets only one box be checked at a time, so the latest click
		// sets the selected id.
		getSTP().setSelectedSetupTypeId(configValue.getId());
	}

	/**
	 *	Call layout view
	 */
	public void layoutContainer(Container parent) {
		layoutView(parent, true);
	}

	/**
	 *	calculate and maybe setting sizes of components being added
	 */
	private Dimension layoutView(Container parent, boolean set_sizes) {
		// ROW is the number of components per setup type, so i % ROW gives each component's role.
		final int ROW = 3;
		final int topIns = 4;
		final int leftIns = 6;
		final int rightIns = 6;
		final int bottomIns = 6;
		final int gapCol = 10;
		final int gapRowW = 6; // same as left ins
		final int gapRowH = 6; // same as bottom inset from above
		int rowHeight = 0;

		int y = topIns;
		int x = leftIns;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			// Example with parent width 400, checkbox height 20, image 32x32: the checkbox goes at
			// (6,4) and y becomes 24; the image goes at (16,24) and x becomes 48; the description
			// goes at (54,24) with width 400-54-6=340, and y becomes 24 plus the larger of 32 and
			// its height.
			if ( i % ROW == 0 ){
				x = leftIns;
				y = y + ( i > 0 ? gapRowH : 0 );

				// With set_sizes false, components are still resized but not moved, so measuring
				// the preferred size does not shift them.
				if ( set_sizes )
					comp.setLocation( x, y );
				comp.setSize( comp.getPreferredSize() );
				y = y + comp.getSize().height;
			} else if ( i % ROW == 1 ) {
				x = x + gapCol;
				if ( set_sizes )
					comp.setLocation( x, y );
				comp.setSize( comp.getPreferredSize() );
				x = x + comp.getSize().width;
				rowHeight = comp.getSize().height;
			} else if ( i % ROW == 2 ){
				x = x + gapRowW;
				if ( set_sizes )
					comp.setLocation( x, y );
				int width = parent.getSize().width - x - rightIns;
				comp.setSize( width, comp.getPreferredSize().height );
				// the preferred height may change once the width is set
				if ( comp.getSize().height != comp.getPreferredSize().height )
					comp.setSize( width, comp.getPreferredSize().height );
				y = y + Math.max( rowHeight, comp.getSize().height );
			}
		}

		y = y + bottomIns;

		// Width is the parent's current width and only the height is computed, which keeps the
		// scroll pane scrolling vertically.
		return new Dimension(parent.getSize().width, y);
	}

	/**
	 *	minimum size
	 */
	public Dimension minimumLayoutSize(Container parent) {
		// The minimum size equals the preferred size, so the view is never laid out smaller than
		// its content.
		return preferredLayoutSize(parent);
	}

	/**
	 *	calculate sizes of all components inside given container
	 */
	public Dimension preferredLayoutSize(Container parent) {
		return layoutView(parent, false);
	}

	/**
	 *	empty
	 */
	public void removeLayoutComponent(Component comp){};
}
