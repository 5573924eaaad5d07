/*
 * Runs one in-game screen. It builds sprite layers and text panels, then on each tick turns taps
 * into actions and drives short scripted dialogs from the shared GameState flags. tick is the hub.
 * It syncs panel visibility, advances the slide-in of the inventory board and the target panel
 * through the state field, runs handleDialog, resolves a tap through a chain of checks, and then
 * hands off to one helper chosen by which panel is showing. Items picked up go into
 * GameState.inventory and currentItem, which handlePickup and showCurrentItem present. An item
 * dragged from the board and dropped on overlay area 15 raises GameState.deliveries and sets
 * deliveryPending, and handleDialog answers with the matching dialog. Both loadResources and
 * finishLoad must have run before tick, because tick uses the layers and panels they create.
 */
package main;

import javax.microedition.lcdui.Graphics;

public class GameScreen extends GameState
{
    /**
     * Scratch buffer shared by nearly every method. Each getArea or getRegions call reassigns it,
     * so a value read from it is only good until the next such call.
     */
    int[] coords = new int[5];
    StatusScreen statusScreen;
    Panel infoBox;
    Panel itemBox;
    Panel choiceBox;
    Panel resultBox;
    Layer handPanel;
    Layer hintPanel;
    Layer tipPanel;
    /**
     * Two corner sprites. Taps on region 0 open and close the board, and taps on region 1 open and
     * close the target panel.
     */
    Layer deckPanel;
    /**
     * Sprite slots follow the BOARD_ constants: 0 is the discard sprite, 1 and 2 are the sprites
     * that page the board, and 3 to 5 are the three visible inventory slots.
     */
    Layer boardPanel;
    /**
     * Sprite 0 is the backing image. Sprites 1 to 3 sit on regions 3 to 5, which tick uses in
     * state 4 to open the status screen, open the result box, or save and change scene.
     */
    Layer targetPanel;
    /**
     * Id of the item being dragged from the board, or 0 when nothing is held. Many tap checks in
     * tick only apply while it is 0.
     */
    int heldItem = 0;
    /**
     * Which of the three visible board slots (0 to 2) the held item came from. The sprite that
     * follows the pointer is BOARD_HAND1 + heldSlot.
     */
    int heldSlot = 0;
    int pendingState = 0;
    /**
     * Height of the board revealed so far by slideBoard. It grows by a tenth of the board sprite's
     * height on each call.
     */
    int boardSlide;
    int boardTrim;
    /**
     * Screen mode set in tick: 0 idle, 1 board sliding in, 2 board open, 3 target panel sliding
     * in, 4 target panel open.
     */
    int state;
    final int BOARD_DISCARD = 0;
    final int BOARD_BONUS1 = 1;
    final int BOARD_BONUS2 = 2;
    final int BOARD_HAND1 = 3;
    /**
     * Inventory index shown in the first board slot. It pages in steps of 3 between 0 and 12, so
     * the slots show inventory[boardFirst] to inventory[boardFirst + 2].
     */
    int boardFirst = 0;
    /**
     * Adds up frameTime in updateBoard. Past 600, the two paging sprites are moved back to their
     * region origins and the timer restarts.
     */
    int animTimer = 0;
    /**
     * Step number, starting at 1, within whichever dialog handleDialog is running. The last step
     * of each dialog resets it to 1.
     */
    int menuStep = 1;
    /**
     * Action run by tickInfo when the info box times out: 1 changes scene, 3 grants item 7, 0
     * means none. While it is non-zero, tick does not handle taps at all.
     */
    int pendingAction = 0;
    /**
     * Becomes true once the current dialog step has set its text and frames, so handleDialog does
     * not redo them on every tick. A tap that moves to the next step clears it.
     */
    boolean menuBusy = false;
    /**
     * Set when slideBoard finishes. At 0 the board cannot page, and the paging sprites stay on
     * frame 2.
     */
    int bonusLevel = 0;
    /**
     * Time the info box has been shown, in frameTime units. Every place that sets new info text
     * resets it to 0, and tickInfo hides the box once it passes 3000.
     */
    public int infoTimer;
    /**
     * Works like boardSlide, for the target panel in slideTarget.
     */
    int targetSlide;
    int targetTrim;

    /**
     * Calls release on sound slots 0 and 1 and creates the status screen. The layers and panels
     * are built later, by loadResources and finishLoad.
     */
    public GameScreen()
    {
        Game.sound.release(0);
        Game.sound.release(1);
        if (statusScreen == null)
        {
            statusScreen = new StatusScreen();
        }
    }

    public void loadResources()
    {
        // The order of the add calls fixes the overlay indices used everywhere else: 0 to 5 are
        // sprites, 6 is the button at the bottom centre, and 7 is the animation on area 15.
        overlay = new Layer();
        overlay.setImage(11603);
        overlay.setOpaque(true);
        overlay.setCapacity(8);
        overlay.addSprite(4300, 4186, 0, 120, 160);
        overlay.addSprite(4300, 4186, 5, 120, 160);
        // Sprites 2 and 3 take their positions from overlay areas 0 and 1. Tap checks in tick read
        // x, y, width and height from the same areas.
        coords = overlay.getArea(1, 0);
        overlay.addSprite(4226, 4116, 0, coords[0], coords[1]);
        coords = overlay.getArea(1, 1);
        overlay.addSprite(4228, 4118, 0, coords[0], coords[1]);
        coords = overlay.getArea(1, 2);
        overlay.addSprite(4227, 4117, 0, 120, 160);
        coords = overlay.getArea(1, 3);
        overlay.addSprite(4299, 4185, 11, 120, 160);
        // The y value puts the animation's bottom edge at 320. tick tests taps against the
        // rectangle that starts at x 120 and y 320 minus this height.
        overlay.addAnimation(4249, 4139, 7, 120, 320 - overlay.getHeight(6));
        coords = overlay.getArea(1, 15);
        overlay.addAnimation(4308, 4194, 0,
            coords[0], coords[1]);
        addItem(overlay);
        handPanel = new Layer();
        handPanel.setCapacity(2);
        handPanel.addSprite(4260, 4150, 0, 120, 160);
        handPanel.addSprite(3075, 3072, 13, 120, 160);
        // Depth 60, one below the tip panel and the page at 61.
        handPanel.setDepth(60);
        handPanel.setVisible(false);
        addItem(handPanel);
        hintPanel = new Layer();
        hintPanel.setCapacity(1);
        hintPanel.addSprite(4313, 4199, 0, 0, 0);
        hintPanel.setDepth(60);
        hintPanel.setVisible(false);
        addItem(hintPanel);
        tipPanel = new Layer();
        tipPanel.setCapacity(1);
        tipPanel.addSprite(3075, 3072, 14, 120, 0);
        tipPanel.setDepth(61);
        tipPanel.setVisible(false);
        addItem(tipPanel);
        deckPanel = new Layer();
        deckPanel.setCapacity(2);
        deckPanel.addSprite(4306, 4192, 0, 0, 0);
        deckPanel.addSprite(4306, 4192, 1, 0, 0);
        // Positions here are sprite centres. Setting each sprite half its width and height in from
        // the edges puts sprite 0 flush with the bottom-left corner and sprite 1 flush with the
        // bottom-right, with 240 and 320 as the right and bottom edges.
        deckPanel.setPosition(0, deckPanel.getWidth(0) / 2, 320 - deckPanel.getHeight(0) / 2);
        deckPanel.setPosition(1, 240 - deckPanel.getWidth(1) / 2, 320 - deckPanel.getHeight(1) / 2);
        boardPanel = new Layer();
        boardPanel.setCapacity(13);
        // Sprite 0 starts at deck sprite 0's position. getRegions returns entries five ints apart,
        // and callers use the first four of each as x, y, width and height.
        boardPanel.addSprite(4306, 4192, 4, deckPanel.getX(0), deckPanel.getY(0));
        coords = boardPanel.getRegions(0);
        // Animations 1 and 2 (BOARD_BONUS1 and BOARD_BONUS2) sit at regions 0 and 1. Sprites 3 to
        // 5 sit at regions 3 to 5, shifted right by a sixth of each region's width.
        boardPanel.addAnimation(4306, 4192, 2, coords[0], coords[1]);
        boardPanel.addAnimation(4306, 4192, 2, coords[5], coords[6]);
        boardPanel.addSprite(4260, 4150, 1, coords[15] + coords[17] / 6, coords[16]);
        boardPanel.addSprite(4260, 4150, 1, coords[20] + coords[22] / 6, coords[21]);
        boardPanel.addSprite(4260, 4150, 1, coords[25] + coords[27] / 6, coords[26]);
        boardPanel.setVisible(false);
        addItem(boardPanel);
        targetPanel = new Layer();
        targetPanel.setCapacity(20);
        // Built like the board but anchored to deck sprite 1. Sprites 1 to 3 are centred on
        // regions 3, 4 and 5, the same rectangles tick tests in state 4.
        targetPanel.addSprite(4306, 4192, 4, deckPanel.getX(1), deckPanel.getY(1));
        coords = targetPanel.getRegions(0);
        targetPanel.addSprite(4301, 4187, 0, coords[15] + coords[17] / 2,
            coords[16] + coords[18] / 2);
        targetPanel.addSprite(4302, 4188, 0, coords[20] + coords[22] / 2,
            coords[21] + coords[23] / 2);
        targetPanel.addSprite(4303, 4189, 0, coords[25] + coords[27] / 2,
            coords[26] + coords[28] / 2);
        targetPanel.setVisible(false);
        addItem(targetPanel);
        addItem(deckPanel);
    }
    /**
     * Draws only the status screen, and only while it is visible.
     */
    public void paint(Graphics g)
    {
        if (statusScreen != null && statusScreen.isVisible())
                {
                    statusScreen.paint(g);
                }
    }

    public void loadAssets()
    {
    }

    /**
     * Creates the text panels, which need lookup. Every panel starts hidden, and tick or its
     * helpers show them later.
     */
    public void finishLoad()
    {
        // The page fills status-screen region 0. tick shows and hides it together with the status
        // screen.
        this.page = new Panel();
        slots = this.statusScreen.getRegions(0);
        page.setRowCount(1);
        page.setOffset(0, 0);
        page.setContent(this.lookup.get(36), slots[0], slots[1], slots[2], slots[3]);
        this.page.setDepth(61);
        this.page.setVisible(false);
        this.addItem(this.page);
        // In this class, every setVisible(true) on the info box comes after a setText, so this
        // starting text is replaced before it appears.
        infoBox = new Panel();
        infoBox.setStyle(9, 120, 0);
        infoBox.setText("This is Info Box.");
        infoBox.setVisible(false);
        infoTimer = 0;
        this.addItem(infoBox);
        // Paged text. handleDialog fills it and moves through it with scrollDown until isAtEnd
        // reports the last page.
        choiceBox = new Panel();
        choiceBox.setStyle(10, 120, 0);
        choiceBox.setText("Say it!");
        choiceBox.setPaged(true);
        choiceBox.setVisible(false);
        this.addItem(choiceBox);
        // showCurrentItem rewrites row 0 with the label of the item in hand. Row 1 keeps lookup
        // entry 148.
        this.itemBox = new Panel();
        this.itemBox.setRowCount(2);
        this.itemBox.setIcon(11);
        this.itemBox.setLine(0, "Item Book1");
        itemBox.setLine(1, this.lookup.get(148));
        this.itemBox.setVisibleRows(2);
        this.itemBox.setVisible(false);
        this.addItem(itemBox);
        // Shown from target-panel region 4 in state 4, and closed by the next tap that reaches the
        // checks after the switch in tick.
        resultBox = new Panel();
        resultBox.setRowCount(1);
        resultBox.setIcon(0);
        resultBox.setLine(0, this.lookup.get(27));
        resultBox.setText(this.lookup.get(261));
        resultBox.setVisibleRows(1);
        resultBox.setPaged(true);
        resultBox.setVisible(false);
        this.addItem(resultBox);
        // Turns SceneManager.audio back on. handleDialog, the board drag and the area 2 tap all
        // turn it off.
        SceneManager.audio.setEnabled(true);
    }

    /**
     * Runs while choiceBox is visible. On each tick it hides the competing panels, shows the hint
     * and tip layers, and scrolls the choice text on input codes 17 and 14.
     */
    public void handleMenu()
    {
        this.infoBox.setVisible(false);
        this.statusScreen.setVisible(false);
        this.page.setVisible(false);
        boardPanel.setVisible(false);
        choiceBox.setActive(true);
        hintPanel.setVisible(true);
        tipPanel.setVisible(true);
        this.itemBox.setVisible(false);
        handPanel.setVisible(false);
            // touchDown allows one scroll per call: when code 17 is pressed, code 14 is ignored on
            // that tick.
            boolean touchDown = false;
            if (!touchDown
                && core.isPressed(17))
            {
                this.choiceBox.scrollDown();
                touchDown = true;
            }

            if (!touchDown
                && core.isPressed(14))
            {
                this.choiceBox.scrollUp();
                touchDown = true;
            }
    }
    /**
     * tick calls this only while itemBox is visible, so the else branch just hides it again. It
     * shows the item in hand and, on a code 18 press, hides both panels and clears currentItem.
     */
    public void handlePickup()
    {
        if (this.itemBox.isVisible())
        {
            this.infoBox.setVisible(false);
            this.statusScreen.setVisible(false);
            boardPanel.setVisible(false);
            handPanel.setVisible(true);
            this.showCurrentItem();
            if (core.isPressed(18))
            {
                itemBox.setVisible(false);
                handPanel.setVisible(false);
                {
                    // Item 6 is the only item stored here. It goes into the first empty inventory
                    // slot, sets bookState to 1 and saves. Items 7 and 26 were already stored when
                    // this class set currentItem for them.
                    if (GameState.currentItem == 6)
                    {
                        for (int q = 0; q < GameState.inventory.length; q++)
                        {
                            if (GameState.inventory[q] == 0)
                            {
                                GameState.inventory[q] = 6;
                                GameState.bookState = 1;
                                hintPanel.setVisible(false);
                                GameState.currentItem = 0;
                                Game.engine.save();
                                infoBox.setText(lookup.get(222));
                                infoTimer = 0;
                                infoBox.setVisible(true);
                                break;
                            }
                        }
                        // itemStage becomes 2 even if no empty slot was found, and this lets
                        // handleDialog start its next item dialog.
                        GameState.itemStage = 2;
                    }
                    GameState.currentItem = 0;
                    SceneManager.audio.setEnabled(true);
                }
            }
        }
        else
        {
            this.itemBox.setVisible(false);
        }
    }
    /**
     * Counts how long the info box has been shown and, past 3000, hides it and runs pendingAction.
     * With a frameTime of 50 the box closes on the 61st call, when the timer reaches 3050.
     */
    public void tickInfo()
    {
         this.infoTimer += frameTime;
                if (this.infoTimer > 3000)
                {
                    this.infoBox.setVisible(false);
                    infoTimer = 0;
                    if (pendingAction == 1)
                    {
                        pendingAction = 0;
                        // Set by the overlay area 2 tap in tick; this action ends in scene 34.
                        SceneManager.instance.setScene((short) 34);
                    }
                    if (pendingAction == 3)
                    {
                        // Puts item 7 into the first empty slot and shows the box again. The
                        // return keeps the newly shown box visible. If no slot is empty,
                        // pendingAction is still cleared and nothing is added.
                        if (!GameState.collected[1])
                        {
                            pendingAction = 0;

                            for (int q = 0; q < GameState.inventory.length; q++)
                            {
                                if (GameState.inventory[q] == 0)
                                {
                                    GameState.inventory[q] = 7;
                                    GameState.currentItem = 7;
                                    GameState.collected[1] = true;
                                    infoBox.setText(lookup.get(219));
                                    infoTimer = 0;
                                    infoBox.setVisible(true);
                                    return;
                                }
                            }
                        }
                    }
                }
    }


    /**
     * Runs one step of a scripted dialog chosen from GameState flags. Each dialog works the same
     * way. While menuBusy is false, the current menuStep sets the text, the hint frame and the
     * frame of overlay sprite 7, then sets menuBusy. A code 18 press scrolls the text, or at its
     * end moves to the next menuStep. The final step hides choiceBox, resets menuStep to 1 and
     * changes the flag that started the dialog, so the dialog does not run again.
     */
    public void handleDialog()
    {

        // Three pages; step 4 then moves storyStep from 16 to 17.
        if (GameState.storyStep == 16)
        {
            SceneManager.audio.setEnabled(false);
            choiceBox.setVisible(true);
            if (!menuBusy)
            {
                switch (menuStep)
                {
                    case 1:
                        choiceBox.setText(this.lookup.get(97));
                        hintPanel.setFrame(0, 2);
                        overlay.setFrame(7, 2);

                        menuBusy = true;
                        break;
                    case 2:
                        choiceBox.setText(this.lookup.get(98));
                        hintPanel.setFrame(0, 4);
                        overlay.setFrame(7, 3);
                        menuBusy = true;
                        break;
                    case 3:
                        choiceBox.setText(this.lookup.get(99));
                        hintPanel.setFrame(0, 5);
                        overlay.setFrame(7, 5);
                        menuBusy = true;
                        break;
                    case 4:
                        choiceBox.setVisible(false);
                        menuStep = 1;
                        menuBusy = false;
                        overlay.setFrame(7, 0);
                        GameState.storyStep = 17;
                        SceneManager.audio.setEnabled(true);

                        break;
                }
            }
            // Each press branch returns, so a later dialog block in the same call cannot also act
            // on that press.
            if (core.isPressed(18))
            {
                if (choiceBox.isAtEnd())
                {
                    menuStep++;
                    menuBusy = false;
                    return;
                }
                else
                {
                    choiceBox.scrollDown();
                    return;
                }
            }
        }

        // Shown before item 6 is stored. After its one page, itemStage becomes 1, tick shows the
        // item box, and handlePickup stores the item and sets itemStage to 2.
        if (GameState.itemStage == 0 && GameState.currentItem == 6)
        {
            if (!menuBusy)
            {
                switch (menuStep)
                {
                    case 1:
                        choiceBox.setVisible(true);
                        choiceBox.setText(this.lookup.get(100));
                        hintPanel.setFrame(0, 6);
                        hintPanel.setVisible(false);
                        overlay.setFrame(7, 7);
                        menuBusy = true;
                        break;
                    case 2:
                        GameState.itemStage = 1;
                        choiceBox.setVisible(false);
                        menuStep = 1;
                        menuBusy = false;
                        overlay.setFrame(7, 0);
                        GameState.currentItem = 6;
                        SceneManager.audio.setEnabled(true);
                        break;
                }
            }
            if (core.isPressed(18))
            {
                if (choiceBox.isAtEnd())
                {
                    menuStep++;
                    menuBusy = false;
                    return;
                }
                else
                {
                    choiceBox.scrollDown();
                    return;
                }
            }
        }
        else if (GameState.itemStage == 2 && !GameState.collected[1])
        {
            if (!menuBusy)
            {
                switch (menuStep)
                {
                    case 1:
                        choiceBox.setVisible(true);
                        choiceBox.setText(lookup.get(101));
                        choiceBox.setVisible(true);

                        hintPanel.setFrame(0, 4);
                        overlay.setFrame(7, 5);
                        menuBusy = true;
                        break;
                    case 2:
                        choiceBox.setVisible(false);
                        menuStep = 1;
                        GameState.itemStage = 3;
                        overlay.setFrame(7, 0);
                        menuBusy = false;
                        SceneManager.audio.setEnabled(true);
                        break;
                }
            }
            if (core.isPressed(18))
            {
                if (choiceBox.isAtEnd())
                {
                    menuStep++;
                    menuBusy = false;
                    return;
                }
                else
                {
                    choiceBox.scrollDown();
                    return;
                }
            }
        }

        // Each accepted drop on area 15 in tick sets deliveryPending and raises deliveries, so the
        // deliveries count chooses one of these dialogs. Each one clears deliveryPending when it
        // ends.
        if (GameState.deliveryPending && GameState.deliveries == 1)
        {
            SceneManager.audio.setEnabled(false);
            choiceBox.setVisible(true);
            if (!menuBusy)
            {
                switch (menuStep)
                {
                    case 1:
                        choiceBox.setText(lookup.get(101));
                        hintPanel.setFrame(0, 4);
                        overlay.setFrame(7, 5);
                        menuBusy = true;
                        break;
                    case 2:
                        choiceBox.setVisible(false);
                        menuStep = 1;
                        menuBusy = false;
                        overlay.setFrame(7, 0);
                        GameState.deliveryPending = false;
                        SceneManager.audio.setEnabled(true);
                        break;
                }
            }
            if (core.isPressed(18))
            {
                if (choiceBox.isAtEnd())
                {
                    menuStep++;
                    menuBusy = false;
                    return;
                }
                else
                {
                    choiceBox.scrollDown();
                    return;
                }
            }
        }
        else if (GameState.deliveryPending && GameState.deliveries == 2)
        {
            SceneManager.audio.setEnabled(false);
            choiceBox.setVisible(true);
            if (!menuBusy)
            {
                switch (menuStep)
                {
                    case 1:
                        choiceBox.setText(this.lookup.get(128));
                        hintPanel.setFrame(0, 2);
                        overlay.setFrame(7, 0);
                        menuBusy = true;
                        break;
                    case 2:
                        choiceBox.setVisible(false);
                        menuStep = 1;
                        menuBusy = false;
                        overlay.setFrame(7, 0);
                        GameState.deliveryPending = false;
                        SceneManager.audio.setEnabled(true);
                        break;
                }
            }
            if (core.isPressed(18))
            {
                if (choiceBox.isAtEnd())
                {
                    menuStep++;
                    menuBusy = false;
                    return;
                }
                else
                {
                    choiceBox.scrollDown();
                    return;
                }
            }
        }
        else if (GameState.deliveryPending && GameState.deliveries == 3)
        {
            SceneManager.audio.setEnabled(false);
            choiceBox.setVisible(true);
            if (!menuBusy)
            {
                switch (menuStep)
                {
                    case 1:
                        choiceBox.setText(this.lookup.get(116));
                        hintPanel.setFrame(0, 7);
                        overlay.setFrame(7, 1);
                        menuBusy = true;
                        break;
                    case 2:
                        choiceBox.setVisible(false);
                        menuStep = 1;
                        menuBusy = false;
                        overlay.setFrame(7, 0);
                        GameState.deliveryPending = false;
                        SceneManager.audio.setEnabled(true);
                        break;
                }
            }
            if (core.isPressed(18))
            {
                if (choiceBox.isAtEnd())
                {
                    menuStep++;
                    menuBusy = false;
                    return;
                }
                else
                {
                    choiceBox.scrollDown();
                    return;
                }
            }
        }
        else if (GameState.deliveryPending && GameState.deliveries == 4)
        {
            SceneManager.audio.setEnabled(false);
            choiceBox.setVisible(true);
            if (!menuBusy)
            {
                switch (menuStep)
                {
                    case 1:
                        choiceBox.setText(this.lookup.get(125));
                        hintPanel.setFrame(0, 7);
                        overlay.setFrame(7, 1);
                        menuBusy = true;
                        break;
                    case 2:
                        choiceBox.setText(this.lookup.get(126));
                        hintPanel.setFrame(0, 0);
                        overlay.setFrame(7, 1);
                        menuBusy = true;
                        break;
                    case 3:
                        choiceBox.setText(this.lookup.get(127));
                        hintPanel.setFrame(0, 2);
                        overlay.setFrame(7, 1);
                        menuBusy = true;
                        break;
                    case 4:
                        choiceBox.setVisible(false);
                        menuStep = 1;
                        menuBusy = false;
                        overlay.setFrame(7, 0);
                        GameState.deliveries = 5;
                        GameState.deliveryPending = false;
                        SceneManager.audio.setEnabled(true);
                        break;
                }
            }
            if (core.isPressed(18))
            {
                if (choiceBox.isAtEnd())
                {
                    menuStep++;
                    menuBusy = false;
                    return;
                }
                else
                {
                    choiceBox.scrollDown();
                    return;
                }
            }
        }
    }
    /**
     * Runs once per frame, and the order of its steps matters. Panel visibility is synced first,
     * then the slides advance and handleDialog runs. A single code 18 press is resolved next.
     * Last, one helper is chosen by which panel is visible.
     */
    public void tick()
    {
        super.tick();

        //do nothing if a scene load is in progress
        if (this.loading)
        {
            return;
        }

        // Recomputed on every tick: itemBox shows whenever currentItem is non-zero and choiceBox
        // is hidden. Clearing currentItem is what keeps it closed.
        if (choiceBox.isVisible() || GameState.currentItem == 0)
        {
            itemBox.setVisible(false);
        }
        else
        {
            this.itemBox.setVisible(true);
        }

        // Keeps overlay sprite 2 on frame 2 once the area 0 reward has been taken.
        if (GameState.taken[6])
        {
            overlay.setFrame(2, 2);
        }
        if (this.statusScreen != null)
        {
            statusScreen.tick();
            if (statusScreen.isVisible())
            {
                page.setVisible(true);
            }
            else
            {
                page.setVisible(false);
            }
        }

        if (GameState.storyStep == 21)
        {
            overlay.setFrame(7, 8);

        }
        // States 1 and 3 call their slide helper on each tick until the helper switches to 2 or 4.
        switch (state)
        {

            case 1:
                slideBoard();
                break;
            case 3:
                slideTarget();
                break;
        } //slides big panels into position


        boolean doneState = false;

        // Each tap check below passes a rectangle (x, y, width, height) to contains on this touch.
        Item touch = SceneManager.audio.getTouch();

        handleDialog();

        //highlight the button under the touch point
        if (heldItem == 0 && overlay.getFrame(6) == 7
            && touch.contains(120, 320 - overlay.getHeight(6), overlay.getWidth(6),
            overlay.getHeight(6)))
        {
            // Frame 3 needs nothing held and the button already on frame 7. A touch outside the
            // rectangle puts the button back on frame 7, and a touch inside while holding an item
            // leaves the frame unchanged.
            overlay.setPosition(6, 120, 320 - overlay.getHeight(6));
            overlay.setFrame(6, 3);

        }
        else if (!touch.contains(120, 320 - overlay.getHeight(6), overlay.getWidth(6),
                 overlay.getHeight(6)))
            {
                overlay.setPosition(6, 120, 320 - overlay.getHeight(6));
                overlay.setFrame(6, 7);
            }

            //generic dialog close functions. These need taps!
        if (!itemBox.isVisible() && pendingAction == 0 &&
            core.isPressed(18))
        {

            // Handles the deck and panel taps for the current state. In state 0 only the deck
            // corners are checked, and only when nothing is held.
            switch (state)
            {
                case 0:
                    if (this.heldItem == 0)
                    {
                        // Deck corner 0 starts the board slide (state 1); otherwise deck corner 1
                        // starts the target slide (state 3). Either one makes tick return below,
                        // before the tap reaches the overlay checks.
                        coords = deckPanel.getRegions(0);
                        if (touch.contains(coords[0],
                                    coords[1], coords[2], coords[3]))
                                {
                                    state = 1;
                                }
                        else
                        {
                            coords = deckPanel.getRegions(1);
                            if (touch.contains(coords[0],
                                        coords[1], coords[2], coords[3]))
                                    {
                                        state = 3;
                                    }
                        }
                    }
                    break;
                case 2:
                    // With the board open, deck corner 0 closes it. Otherwise board region 0 pages
                    // forward and the region at coords[5..8] pages back, three slots at a time
                    // between 0 and 12. From boardFirst 9, one forward tap gives 12, and a further
                    // forward tap leaves it at 12.
                    coords = deckPanel.getRegions(0);
                    if (touch.contains(coords[0],
                                coords[1], coords[2], coords[3]))
                    {
                        state = 0;
                        doneState = true;
                        boardPanel.setVisible(false);

                    }
                    else if (heldItem == 0)
                    {
                        //check parts of the board
                        coords = boardPanel.getRegions(0);
                        if (touch.contains(coords[0],
                                    coords[1], coords[2], coords[3]))
                                {
                                    if (bonusLevel >= 1 && boardFirst < 12)
                                    {
                                        boardFirst += 3;
                                    }
                                    layoutHand();
                                    // This break leaves the switch, so a paging tap is not also
                                    // read as a slot pick. state stays 2 and tick returns below.
                                    break;
                                }
                        else if (touch.contains(coords[5],
                                         coords[6], coords[7], coords[8]))
                                {
                                    if (bonusLevel >= 1 && boardFirst > 0 &&
                                        boardFirst <= 12)
                                        {
                                            boardFirst -= 3;
                                        }
                                    layoutHand();
                                    break;
                                }

                        // A tap on a non-empty slot q picks up inventory[q + boardFirst], moves
                        // its sprite to pointer 0 and turns SceneManager.audio off for the drag.
                        for (int q = 0; q < 3; q++)
                        {
                            if (touch.contains(
                                    coords[15 + q * 5],
                                    coords[16 + q * 5],
                                    coords[17 + q * 5],
                                    coords[18 + q * 5]) && GameState.inventory[q + boardFirst] != 0)
                                   {
                                       heldItem = GameState.inventory[q + boardFirst];
                                       heldSlot = q;
                                       this.boardPanel.setPosition(BOARD_HAND1 + heldSlot, SceneManager.audio.getX(0),
                                           SceneManager.audio.getY(0));
                                       SceneManager.audio.setEnabled(false);
                                       doneState = true;

                                   }
                        }

                        // A pickup returns to state 0 with the board still visible. The next tap
                        // then reaches the overlay checks (a delivery on area 15, or the
                        // throw-away at the end), while updateBoard keeps the held sprite under
                        // the pointer. The other slots, the discard sprite and the paging sprites
                        // get frames 1, 8 and 2.
                        if (heldItem != 0)
                        {
                            state = 0;
                            doneState = true;
                            for (int q=0; q<3; q++)
                            {
                               if (q!=heldSlot)
                               {
                                  boardPanel.setFrame(q+BOARD_HAND1, 1);
                               }
                            }
                            this.boardPanel.setFrame(BOARD_DISCARD, 8);
                            this.boardPanel.setFrame(BOARD_BONUS1, 2);
                            this.boardPanel.setFrame(BOARD_BONUS2, 2);

                            this.boardPanel.setPosition(BOARD_HAND1 + heldSlot, SceneManager.audio.getX(0),
                                SceneManager.audio.getY(0));

                        }
                    }

                    break;
                // With the target panel open, deck corner 1 closes it. Regions 3 and 4 open the
                // status screen and the result box, and region 5 saves and changes to scene 1.
                case 4:
                    coords = deckPanel.getRegions(1);
                    if (touch.contains(coords[0],
                                coords[1], coords[2], coords[3]))
                            {

                                state = 0;
                                doneState = true;
                                targetPanel.setVisible(false);

                            }
                    else
                    {
                        //check parts of the board
                        coords = targetPanel.getRegions(0);
                        if (touch.contains(coords[3 * 5], coords[3 * 5 + 1],
                                    coords[3 * 5 + 2], coords[3 * 5 + 3]))
                                {
                                    targetPanel.setVisible(false);
                                    this.statusScreen.setVisible(true);
                                    this.page.setVisible(true);
                                    doneState = true;
                                    state = 0;
                                }
                        else if (touch.contains(coords[4 * 5], coords[4 * 5 + 1],
                                         coords[4 * 5 + 2], coords[4 * 5 + 3]))
                            {
                                targetPanel.setVisible(false);
                                this.resultBox.setVisible(true);
                                doneState = true;
                                state = 0;
                            }
                        else if (touch.contains(coords[5 * 5], coords[5 * 5 + 1],
                                         coords[5 * 5 + 2], coords[5 * 5 + 3]))
                                {
                                    Game.engine.save();
                                    core.setScene((short) 1);
                                }

                    }
                    break;
            }

            if (state != 0)
            {
                return;        //bail now if we're supposed to wait for another state to run
            }

            // The checks below form a chain: each runs only if no earlier one set doneState, so
            // the first rule that matches wins. An open status screen or result box is closed
            // first, and that closing uses up the tap.
            if (!doneState)
            {
                if (statusScreen != null && statusScreen.isVisible())
                {
                    statusScreen.setVisible(false);
                    page.setVisible(false);
                    doneState = true;
                }
            }

            if (!doneState)
            {
                if (resultBox.isVisible())
                {
                    resultBox.setVisible(false);
                    doneState = true;
                }
            }

            if (!doneState)
            {
                // Overlay area 0: once deliveries is 5 and nothing is held, a tap stores item 26
                // in the first empty slot, marks taken[6] and changes sprite 2's frame. While
                // deliveries is not 5, a tap there only shows lookup entry 220.
                coords = overlay.getArea(1, 0);

                if (heldItem == 0 && !resultBox.isVisible() && !statusScreen.isVisible() &&
                    !itemBox.isVisible() && GameState.deliveries == 5 && !GameState.taken[6])
                {
                    coords = overlay.getArea(1, 0);
                    if (!choiceBox.isVisible() &&
                        touch.contains(coords[0], coords[1], coords[2], coords[3]))
                                {
                                    doneState = true;
                                    for (int q = 0; q <
                                                    GameState.inventory.length; q++)
                                    {
                                        if (GameState.inventory[q] == 0)
                                        {
                                            GameState.inventory[q] = 26;
                                            GameState.currentItem = 26;
                                            break;
                                        }
                                    }
                                    // taken[6] is set even when no empty slot took item 26, so
                                    // this reward is only offered once.
                                    GameState.taken[6] = true;
                                    overlay.setFrame(2, 2);
                                }
                }
                else

                if (!resultBox.isVisible() && !statusScreen.isVisible() &&
                    !itemBox.isVisible() && !GameState.taken[6] && GameState.deliveries != 5 &&
                    touch.contains(coords[0], coords[1], coords[2], coords[3]))
                {
                    doneState = true;
                    infoBox.setText(this.lookup.get(220));
                    infoTimer = 0;
                    infoBox.setVisible(true);
                }
            }

            // Overlay area 1: until collected[1] is set, a tap shows entry 219 and sets
            // pendingAction 3, so tickInfo grants item 7 when the box times out.
            if (!doneState)
            {
                coords = overlay.getArea(1, 1);
                if (!GameState.collected[1] && !resultBox.isVisible() && !statusScreen.isVisible() &&
                    !itemBox.isVisible() && !choiceBox.isVisible() &&
                    touch.contains(coords[0], coords[1], coords[2], coords[3]))
                {
                    doneState = true;
                    if (pendingAction != 3)
                    {
                        pendingAction = 3;
                    }
                    infoBox.setText(this.lookup.get(219));
                    infoTimer = 0;
                    infoBox.setVisible(true);
                }
            }

            // Overlay area 2: while bookState is below 1, a tap shows entry 221, sets
            // pendingAction 1 for the scene change in tickInfo, and turns SceneManager.audio off.
            if (!doneState)
            {
                coords = overlay.getArea(1, 2);
                if (heldItem == 0 && !resultBox.isVisible() && !statusScreen.isVisible() &&
                    !itemBox.isVisible() && !choiceBox.isVisible() && GameState.bookState < 1 &&
                    touch.contains(coords[0],
                            coords[1], coords[2], coords[3]))
                    {
                        doneState = true;
                        if (pendingAction != 1)
                        {
                            pendingAction = 1;

                        }
                        infoBox.setText(this.lookup.get(221));
                        infoTimer = 0;
                        infoBox.setVisible(true);
                        SceneManager.audio.setEnabled(false);
                    }
            }

            // Area 15 is tested with overlay sprite 7's size, its y moved up by that height.
            // Dropping held item 7, 10, 15 or 17 there removes every inventory entry equal to it
            // and sets deliveryPending. Any other tap there shows entry 247.
            if (!doneState)
            {
                coords = overlay.getArea(1, 15);
                if ((heldItem == 7 || heldItem == 10 || heldItem == 15 || heldItem == 17)
                    && touch.contains(coords[0],
                               coords[1] - overlay.getHeight(7), overlay.getWidth(7),
                               overlay.getHeight(7)))
                {
                    for (int q = 0; q < GameState.inventory.length; q++)
                    {
                        if (heldItem == GameState.inventory[q])
                        {
                            GameState.inventory[q] = 0;
                            heldItem = 0;
                            boardPanel.setVisible(false);
                            SceneManager.audio.setEnabled(true);
                            GameState.deliveryPending = true;
                            doneState = true;
                        }
                    }
                    // deliveries rises once per drop, however many inventory entries were removed.
                    GameState.deliveries++;
                    SceneManager.audio.setEnabled(true);
                }
                else
                if (touch.contains(coords[0],
                            coords[1] - overlay.getHeight(7), overlay.getWidth(7),
                            overlay.getHeight(7)))
                {
                    doneState = true;
                    infoBox.setText(this.lookup.get(247));
                    infoTimer = 0;
                    infoBox.setVisible(true);
                }

            }
            // The bottom button, with nothing held and no panel open, changes to scene 15 and
            // returns at once.
            if (!doneState)
            {
                if (heldItem == 0 && !resultBox.isVisible() && !this.statusScreen.isVisible() && !this.itemBox.isVisible() && !this.choiceBox.isVisible() &&
                    touch.contains(120, 320 - overlay.getHeight(6),
                            overlay.getWidth(6),
                            overlay.getHeight(6)))
                    {
                        doneState = true;

                        SceneManager.instance.setScene((short) 15);
                        return;
                    }
            }

            coords = overlay.getArea(1, 15);
            if (!doneState)
            {
                if (heldItem == 0 && !resultBox.isVisible() && !this.statusScreen.isVisible() && !this.itemBox.isVisible() && !this.targetPanel.isVisible() &&
                    !this.itemBox.isVisible() &&
                    touch.contains(coords[0],
                            coords[1] - overlay.getHeight(7), overlay.getWidth(7),
                            overlay.getHeight(7)))
                {
                    doneState = true;
                    infoBox.setText(this.lookup.get(217));
                    infoTimer = 0;
                    infoBox.setVisible(true);
                }
            }

            // Last rule: a tap anywhere else while holding an item drops it from the hand and
            // hides the board. The item stays in the inventory, since only heldItem is cleared.
            if (!doneState)
            {
                if (heldItem != 0)
                {
                    //throw away
                    heldItem = 0;
                    infoBox.setText(this.lookup.get(178));
                    infoTimer = 0;
                    infoBox.setVisible(true);
                    boardPanel.setVisible(false);
                    SceneManager.audio.setEnabled(true);
                    doneState = true;
                }

            }
        }

        // Runs at most one helper, by priority: choice menu, item box, info box, then board.
        // Because of this, the info timer does not advance while the item box is shown, and the
        // board is not updated while info text is up.
        if (choiceBox.isVisible())
        {
            this.handleMenu();
        }
        else
        {
            // The hint and tip layers belong to the choice dialog, so they are hidden whenever it
            // is not shown.
            hintPanel.setVisible(false);
            tipPanel.setVisible(false);




            if (this.itemBox.isVisible())
            {
                this.handlePickup();
            }
            else if (this.infoBox.isVisible())
            {
                this.tickInfo();

            }
            else if (boardPanel.isVisible())
            {
                this.updateBoard();
            }

        }
    }
    /**
     * While an item is held, its slot sprite follows pointer 0 on every tick. Otherwise the paging
     * sprites' frames show which way the board can page: at boardFirst 0 only BONUS1 can be
     * active, from 3 to 9 both, and at 12 only BONUS2. With bonusLevel 0, both stay on frame 2.
     */
    public void updateBoard()
    {
        if (heldItem != 0)
        {
            SceneManager.audio.setEnabled(false);
            boardPanel.setPosition(BOARD_HAND1 + heldSlot, SceneManager.audio.getX(0), SceneManager.audio.getY(0));
        }
        else if (boardFirst == 0)
        {

            if (bonusLevel == 0)
            {
                boardPanel.setFrame(BOARD_BONUS1, 2);
                boardPanel.setFrame(BOARD_BONUS2, 2);
            }
            else
            {
                boardPanel.setFrame(BOARD_BONUS1, 0);
                boardPanel.setFrame(BOARD_BONUS2, 2);
            }
        }
        else if (boardFirst >= 3 && boardFirst < 12)
        {
            if (bonusLevel>=1)
            {
            boardPanel.setFrame(BOARD_BONUS1, 0);
            boardPanel.setFrame(BOARD_BONUS2, 1);
        }
        }
        else
        if (boardFirst == 12 && bonusLevel>=1)
        {
        boardPanel.setFrame(BOARD_BONUS2, 1);
        boardPanel.setFrame(BOARD_BONUS1, 2);
        }
        // The check runs before the add. With a frameTime of 100, the paging sprites are moved
        // back on the eighth call, when animTimer has reached 700.
        if (animTimer > 600)
        {

            coords = boardPanel.getRegions(0);

            this.boardPanel.setPosition(BOARD_BONUS1, coords[0], coords[1]);
            this.boardPanel.setPosition(BOARD_BONUS2, coords[5], coords[6]);

            animTimer = 0;
        }
        animTimer += frameTime;
    }

    /**
     * On the first call, while the panel is still hidden, it resets the slide, sets sprites 1 to 3
     * to frame 1 and shows the panel. Each call after that moves the clip rectangle's top further
     * up from sprite 0's y.
     */
    public void slideTarget()
    {
        if (!this.targetPanel.isVisible())
        {

            targetSlide = 0;
            targetTrim = 0;
            for (int q=1; q<4; q++)
            {
               targetPanel.setFrame(q, 1);
            }
            targetPanel.setVisible(true);
        }

        // Integer step. A sprite 205 high gives 20 per call, so targetSlide reaches 220, which is
        // at least 205, on the 11th call. state then becomes 4 with sprites 1 to 3 on frame 0.
        targetSlide += this.targetPanel.getHeight(0) / 10;

         // The clip is x 0 and width 240. Its top is sprite 0's y minus the slide, and its height
         // is sprite 0's height less targetTrim.
         int[] bounds =
                             new int[]
                             {
                             0, targetPanel.getY(0) - targetSlide,
                             240,
                             targetPanel.getHeight(0) - targetTrim
                         };
        targetPanel.setClip(0, bounds);
        if (targetSlide >= targetPanel.getHeight(0))
                  {
                      for(int q=1; q<4; q++)
                      {
                         targetPanel.setFrame(q, 0);
                      }
                                  state =  4;
                  }
    }


    //slides the board panel in, after packing the inventory towards its first slots
    void slideBoard()
    {
        // Runs only on the first call while the board is hidden. Packing walks from the end and
        // moves each filled slot into the earliest empty slot before it, without keeping order:
        // [0, 5, 0, 7] becomes [7, 5, 0, 0].
        if (!boardPanel.isVisible())
        {
            {
                for (int q = GameState.inventory.length - 1; q >= 0; q--)
                {
                    if (GameState.inventory[q] != 0)
                    {
                        for (int b = 0; b < q; b++)
                        {
                            if (GameState.inventory[b] == 0)
                            {
                                GameState.inventory[b] = GameState.inventory[q];
                                GameState.inventory[q] = 0;
                                break;
                            }
                        }
                    }
                }
            }

            // Clears the drag state, sets the discard sprite to frame 4, and sets frame 1 on
            // sprite BOARD_HAND1 + q for each inventory index q before showing the board.
            boardSlide = 0;
            boardTrim = 0;
            heldItem = 0;
            heldSlot = 0;
            boardPanel.setFrame(BOARD_DISCARD, 4);
            for(int q=0; q<GameState.inventory.length; q++)
            {
               boardPanel.setFrame(q+BOARD_HAND1, 1);
            }
            boardPanel.setVisible(true);
        }

        // Works like slideTarget, using boardSlide. Once the slide covers the full height, the
        // board shows its first page, derives bonusLevel and enters state 2.
        boardSlide += this.boardPanel.getHeight(0) / 10;

        int[] bounds =
                     new int[]
                     {
                     0, boardPanel.getY(0) - boardSlide,
                     240,
                     boardPanel.getHeight(0) - boardTrim
                 };
        boardPanel.setClip(0, bounds);
        if (boardSlide >= boardPanel.getHeight(0))
        {
            boardFirst = 0;
            layoutHand();
            // bonusLevel ends up set by whichever of slots 9, 6 and 3 is filled after packing. Any
            // value of 1 or more turns on paging in tick and the paging frames in updateBoard.
            if (GameState.inventory[12] != 0)
            {
                bonusLevel = 4;
            }
            if (GameState.inventory[9] != 0)
            {
                bonusLevel = 3;
            }
            else if (GameState.inventory[6] != 0)
            {
                bonusLevel = 2;
            }
            else if (GameState.inventory[3] != 0)
            {
                bonusLevel = 1;
            }
            else
            {
                bonusLevel = 0;
            }

            heldItem = 0;
            state = 2;
        }

    }

    /**
     * Refreshes the three hand sprites from inventory[boardFirst] to inventory[boardFirst + 2].
     * Item ids 1 to 29 map to sprite ids 4259 + id and 4149 + id, and id 0 reuses item 1's sprite
     * with 1 in place of 0. Ids above 29 leave the previous sprite in place.
     */
    public void layoutHand()
    {
        for (int q = 0; q < 3; q++)
        {
            switch (GameState.inventory[q + boardFirst])
            {
                case 0:
                    this.boardPanel.setSprite(q + BOARD_HAND1, 4260, 4150, 1, 0, 0);
                    break;
                case 1:
                    this.boardPanel.setSprite(q + BOARD_HAND1, 4260, 4150, 0, 0, 0);
                    break;
                case 2:
                    this.boardPanel.setSprite(q + BOARD_HAND1, 4261, 4151, 0, 0, 0);
                    break;
                case 3:
                    this.boardPanel.setSprite(q + BOARD_HAND1, 4262, 4152, 0, 0, 0);
                    break;
                case 4:
                    this.boardPanel.setSprite(q + BOARD_HAND1, 4263, 4153, 0, 0, 0);
                    break;
                case 5:
                    this.boardPanel.setSprite(q + BOARD_HAND1, 4264, 4154, 0, 0, 0);
                    break;
                case 6:
                    this.boardPanel.setSprite(q + BOARD_HAND1, 4265, 4155, 0, 0, 0);
                    break;
                case 7:
                    this.boardPanel.setSprite(q + BOARD_HAND1, 4266, 4156, 0, 0, 0);
                    break;
                case 8:
                    this.boardPanel.setSprite(q + BOARD_HAND1, 4267, 4157, 0, 0, 0);
                    break;
                case 9:
                    this.boardPanel.setSprite(q + BOARD_HAND1, 4268, 4158, 0, 0, 0);
                    break;
                case 10:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4269, 4159, 0, 0, 0);
                    break;
                case 11:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4270, 4160, 0, 0, 0);
                    break;
                case 12:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4271, 4161, 0, 0, 0);
                    break;
                case 13:
   this.boardPanel.setSprite(q + BOARD_HAND1, 4272, 4162, 0, 0, 0);
                    break;
                case 14:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4273, 4163, 0, 0, 0);
                    break;
                case 15:
                    this.boardPanel.setSprite(q + BOARD_HAND1, 4274, 4164, 0, 0, 0);
                    break;
                case 16:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4275, 4165, 0, 0, 0);
                    break;
                case 17:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4276, 4166, 0, 0, 0);
                    break;
                case 18:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4277, 4167, 0, 0, 0);
                    break;
                case 19:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4278, 4168, 0, 0, 0);
                    break;
                case 20:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4279, 4169, 0, 0, 0);
                    break;
                case 21:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4280, 4170, 0, 0, 0);
                    break;
                case 22:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4281, 4171, 0, 0, 0);
                    break;
                case 23:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4282, 4172, 0, 0, 0);
                    break;
                case 24:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4283, 4173, 0, 0, 0);
                    break;
                case 25:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4284, 4174, 0, 0, 0);
                    break;
                case 26:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4285, 4175, 0, 0, 0);
                    break;
                case 27:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4286, 4176, 0, 0, 0);
                    break;
                case 28:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4287, 4177, 0, 0, 0);
                    break;
                case 29:
 this.boardPanel.setSprite(q + BOARD_HAND1, 4288, 4178, 0, 0, 0);
                    break;
            }
        }

            // Filled slots are then centred in board regions 3 to 5 and set to frame 0; empty
            // slots are not moved. Slot q = 1 reads coords[20] to coords[23] and is placed at x +
            // w/2, y + h/2.
            coords = this.boardPanel.getRegions(0);
            for (int q = 0; q < 3; q++)
            {
                if (GameState.inventory[q + boardFirst] != 0)
                {
                    boardPanel.setPosition(q + BOARD_HAND1, coords[(q + BOARD_HAND1) * 5] +
                                     coords[(q + BOARD_HAND1) * 5 + 2] / 2,
                                 coords[(q + BOARD_HAND1) * 5 + 1] + coords[(q + BOARD_HAND1) * 5 +
                                 3] / 2);
                    boardPanel.setFrame(q + BOARD_HAND1, 0);
                }
            }
    }
    /**
     * Shows the item in hand with the same sprite ids as layoutHand. The label is lookup entry 148
     * + id for ids 1 to 29, and id 0 shares item 1's entry, 149. Ids outside 0 to 29 leave the
     * previous sprite and label.
     */
    public void showCurrentItem()
    {
        switch (GameState.currentItem)
        {
            case 0:
                handPanel.setSprite(0, 4260, 4150, 0, 0, 0);
                itemBox.setLine(0, lookup.get(149));
                break;
            case 1:
                handPanel.setSprite(0, 4260, 4150, 0, 0, 0);
                itemBox.setLine(0, lookup.get(149));
                break;
            case 2:
                handPanel.setSprite(0, 4261, 4151, 0, 0, 0);
                itemBox.setLine(0, lookup.get(150));
                break;
            case 3:
                handPanel.setSprite(0, 4262, 4152, 0, 0, 0);
                itemBox.setLine(0, lookup.get(151));
                break;
            case 4:
                handPanel.setSprite(0, 4263, 4153, 0, 0, 0);
                itemBox.setLine(0, lookup.get(152));
                break;
            case 5:
                handPanel.setSprite(0, 4264, 4154, 0, 0, 0);
                itemBox.setLine(0, lookup.get(153));
                break;
            case 6:
                handPanel.setSprite(0, 4265, 4155, 0, 0, 0);
                itemBox.setLine(0, lookup.get(154));
                break;
            case 7:
                handPanel.setSprite(0, 4266, 4156, 0, 0, 0);
                itemBox.setLine(0, lookup.get(155));
                break;
            case 8:
                handPanel.setSprite(0, 4267, 4157, 0, 0, 0);
                itemBox.setLine(0, lookup.get(156));
                break;
            case 9:
                handPanel.setSprite(0, 4268, 4158, 0, 0, 0);
                itemBox.setLine(0, lookup.get(157));
                break;
            case 10:
                handPanel.setSprite(0, 4269, 4159, 0, 0, 0);
                itemBox.setLine(0, lookup.get(158));
                break;
            case 11:
                handPanel.setSprite(0, 4270, 4160, 0, 0, 0);
                itemBox.setLine(0, lookup.get(159));
                break;
            case 12:
                handPanel.setSprite(0, 4271, 4161, 0, 0, 0);
                itemBox.setLine(0, lookup.get(160));
                break;
            case 13:
                handPanel.setSprite(0, 4272, 4162, 0, 0, 0);
                itemBox.setLine(0, lookup.get(161));
                break;
            case 14:
                handPanel.setSprite(0, 4273, 4163, 0, 0, 0);
                itemBox.setLine(0, lookup.get(162));
                break;
            case 15:
                handPanel.setSprite(0, 4274, 4164, 0, 0, 0);
                itemBox.setLine(0, lookup.get(163));
                break;
            case 16:
                handPanel.setSprite(0, 4275, 4165, 0, 0, 0);
                itemBox.setLine(0, lookup.get(164));
                break;
            case 17:
                handPanel.setSprite(0, 4276, 4166, 0, 0, 0);
                itemBox.setLine(0, lookup.get(165));
                break;
            case 18:
                handPanel.setSprite(0, 4277, 4167, 0, 0, 0);
                itemBox.setLine(0, lookup.get(166));
                break;
            case 19:
                handPanel.setSprite(0, 4278, 4168, 0, 0, 0);
                itemBox.setLine(0, lookup.get(167));
                break;
            case 20:
                handPanel.setSprite(0, 4279, 4169, 0, 0, 0);
                itemBox.setLine(0, lookup.get(168));
                break;
            case 21:
                handPanel.setSprite(0, 4280, 4170, 0, 0, 0);
                itemBox.setLine(0, lookup.get(169));
                break;
            case 22:
                handPanel.setSprite(0, 4281, 4171, 0, 0, 0);
                itemBox.setLine(0, lookup.get(170));
                break;
            case 23:
                handPanel.setSprite(0, 4282, 4172, 0, 0, 0);
                itemBox.setLine(0, lookup.get(171));
                break;
            case 24:
                handPanel.setSprite(0, 4283, 4173, 0, 0, 0);
                itemBox.setLine(0, lookup.get(172));
                break;
            case 25:
                handPanel.setSprite(0, 4284, 4174, 0, 0, 0);
                itemBox.setLine(0, lookup.get(173));
                break;
            case 26:
                handPanel.setSprite(0, 4285, 4175, 0, 0, 0);
                itemBox.setLine(0, lookup.get(174));
                break;
            case 27:
                handPanel.setSprite(0, 4286, 4176, 0, 0, 0);
                itemBox.setLine(0, lookup.get(175));
                break;
            case 28:
                handPanel.setSprite(0, 4287, 4177, 0, 0, 0);
                itemBox.setLine(0, lookup.get(176));
                break;
            case 29:
                handPanel.setSprite(0, 4288, 4178, 0, 0, 0);
                itemBox.setLine(0, lookup.get(177));
                break;
        }

        // The sprite is then centred in handPanel area 2. An area at x 40 with width 60 puts its
        // centre x at 70.
        coords = this.handPanel.getArea(1, 2);

        handPanel.setPosition(0, coords[0] + coords[2] / 2, coords[1] + coords[3] / 2);
    }
}
