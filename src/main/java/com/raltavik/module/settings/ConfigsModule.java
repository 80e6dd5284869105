/*
 * Gives a hidden settings module whose toggles act as buttons for managing named config profiles
 * through the shared ConfigManager: create, save, load, rename, delete, export to and import from
 * JSON, and open folders. Each button is a BooleanSetting wrapped by button(), which turns a
 * switch-on into one call of its action. The "active" mode list and the "exported" file list are
 * rebuilt from disk by refreshLists() after each action that can change them. Picking a profile in
 * "active" copies its name into the "name" field, which create and rename then read as the target
 * name.
 */
package com.raltavik.module.settings;

import com.raltavik.RaltaVik;
import com.raltavik.config.ConfigManager;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.StringSetting;
import com.raltavik.ui.clickgui.ClickGuiScreen;
import com.raltavik.util.ChatUtil;

import java.nio.file.Path;
import java.util.List;

public final class ConfigsModule extends Module {

    /**
     * Its modes start as just "default" and are replaced by the profile list in refreshLists().
     */
    private final ModeSetting active = add(new ModeSetting(
            "Активный конфиг", "Выберите сохранённый конфиг", "default", "default"));
    private final StringSetting name = add(new StringSetting(
            "Имя нового", "Имя для создания, сохранения или экспорта", "default", 48));

    private final BooleanSetting create = button(add(new BooleanSetting(
            "Создать", "Создать новый конфиг из текущих настроек", false)), this::doCreate);
    private final BooleanSetting save = button(add(new BooleanSetting(
            "Сохранить", "Записать текущие настройки в выбранный конфиг", false)), this::doSave);
    private final BooleanSetting load = button(add(new BooleanSetting(
            "Загрузить", "Применить выбранный конфиг", false)), this::doLoad);
    private final BooleanSetting rename = button(add(new BooleanSetting(
            "Переименовать", "Дать выбранному конфигу имя из поля выше", false)), this::doRename);
    private final BooleanSetting delete = button(add(new BooleanSetting(
            "Удалить", "Удалить выбранный конфиг", false)), this::doDelete);

    private final BooleanSetting exportConfig = button(add(new BooleanSetting(
            "Экспорт в JSON", "Скопировать выбранный конфиг в папку exports", false)), this::doExport);
    /**
     * "—" is a placeholder for an empty exports folder, which doImport() rejects.
     */
    private final ModeSetting exported = add(new ModeSetting(
            "Файл для импорта", "Что импортировать из папки exports", "—", "—"));
    private final BooleanSetting importConfig = button(add(new BooleanSetting(
            "Импорт", "Загрузить выбранный файл из папки exports", false)), this::doImport);

    private final BooleanSetting openConfigs = button(add(new BooleanSetting(
            "Открыть папку конфигов", "Показать папку с конфигами в проводнике", false)),
            () -> open(configs().getConfigDir()));
    private final BooleanSetting openExports = button(add(new BooleanSetting(
            "Открыть папку экспорта", "Показать папку exports в проводнике", false)),
            () -> open(configs().getExportDir()));
    private final BooleanSetting refresh = button(add(new BooleanSetting(
            "Обновить списки", "Перечитать папки с конфигами", false)), this::refreshLists);

    public ConfigsModule() {
        super("Configs", "Именованные конфиги, экспорт и импорт JSON", Category.SETTINGS);
        setHidden(true);
        active.onChange(this::onActiveChanged);
    }

    @Override
    public void onPostInit() {
        // refreshLists() runs before the active profile is selected, so that name is already among
        // the modes when it is set.
        setEnabledSilently(true);
        refreshLists();
        active.setValue(configs().getActiveProfile());
        name.setValue(configs().getActiveProfile());
    }

    private static ConfigManager configs() {
        return RaltaVik.getConfigManager();
    }

    /**
     * Turns a toggle into a button: switching it on resets it to false and then runs the action
     * once. The reset fires onChange again, and the early return on false stops that second call
     * from running the action. Any exception from the action is reported in chat and logged, so it
     * does not escape the settings change.
     */
    private BooleanSetting button(BooleanSetting setting, Runnable action) {
        setting.onChange(() -> {
            if (!setting.get()) {
                return;
            }
            setting.setValue(false);
            try {
                action.run();
            } catch (Exception e) {
                ChatUtil.error("Ошибка конфига: " + e.getMessage());
                RaltaVik.LOGGER.error("Config action failed", e);
            }
        });
        return setting;
    }

    private void refreshLists() {
        List<String> names = configs().listProfiles();
        active.setModes(names);
        List<String> exports = configs().listExports();
        // An empty list is replaced by the placeholder so the mode setting always has at least one
        // entry.
        exported.setModes(exports.isEmpty() ? List.of("—") : exports);
    }

    /**
     * Keeps the name field equal to the selected profile, so doRename() can detect an untouched
     * field by comparing the two.
     */
    private void onActiveChanged() {
        name.setValue(active.get());
    }

    private void doCreate() {
        configs().createProfile(name.get());
        refreshLists();
        // Selects whatever the manager reports as active after creation, not the typed name.
        active.setValue(configs().getActiveProfile());
        ChatUtil.info("Конфиг «" + configs().getActiveProfile() + "» создан");
    }

    private void doSave() {
        configs().save(active.get());
        refreshLists();
        ChatUtil.info("Конфиг «" + active.get() + "» сохранён");
    }

    private void doLoad() {
        if (configs().load(active.get())) {
            // Re-runs post-init on all modules so each pushes its newly loaded values, as
            // InterfaceModule.push() does, and the click GUI is reset to match.
            RaltaVik.getModuleManager().onPostInit();
            ClickGuiScreen.reset();
            ChatUtil.info("Конфиг «" + active.get() + "» загружен");
        } else {
            ChatUtil.error("Конфиг «" + active.get() + "» не найден — создан пустой");
        }
        // Runs on both branches because a failed load can still leave a new empty profile on disk.
        refreshLists();
    }

    private void doRename() {
        String from = active.get();
        String to = name.get();
        if (from.equals(to)) {
            ChatUtil.error("Введите новое имя в поле «Имя нового»");
            return;
        }
        // Like deleting, renaming never takes "default" away.
        if ("default".equals(from)) {
            ChatUtil.error("Конфиг «default» удалить нельзя");
            return;
        }
        // Order matters: the open profile's current settings are saved under the old name (any
        // other profile is loaded as it was saved) before the new profile is created from them,
        // and the old one is deleted only after that.
        if (from.equals(configs().getActiveProfile())) configs().save(from);
        else if (configs().load(from)) RaltaVik.getModuleManager().onPostInit();
        configs().createProfile(to);
        configs().delete(from);
        refreshLists();
        active.setValue(configs().getActiveProfile());
        ChatUtil.info("Теперь конфиг называется «" + to + "»");
    }

    private void doDelete() {
        String target = active.get();
        // Computed before delete(), because deleting the open profile changes which profile
        // getActiveProfile() returns.
        boolean open = target.equals(configs().getActiveProfile());
        if (configs().delete(target)) {
            // Deleting the open profile loads default, whose values post-init pushes as doLoad does.
            if (open) RaltaVik.getModuleManager().onPostInit();
            refreshLists();
            active.setValue(configs().getActiveProfile());
            ChatUtil.info("Конфиг «" + target + "» удалён");
        } else {
            ChatUtil.error("Конфиг «default» удалить нельзя");
        }
    }

    private void doExport() {
        Path file = configs().exportByName(active.get());
        if (file == null) {
            ChatUtil.error("Экспорт не удался");
            return;
        }
        refreshLists();
        // Shows the path relative to the config root, e.g. "exports/name.json" rather than the
        // full absolute path.
        ChatUtil.info("Экспортировано: " + configs().getRoot().relativize(file));
    }

    private void doImport() {
        String file = exported.get();
        if ("—".equals(file)) {
            ChatUtil.error("В папке exports пусто");
            return;
        }
        if (configs().importByName(file)) {
            RaltaVik.getModuleManager().onPostInit();
            ClickGuiScreen.reset();
            refreshLists();
            active.setValue(configs().getActiveProfile());
            ChatUtil.info("Импортирован конфиг «" + file + "»");
        } else {
            // The message appends ".json" because the list entries are file names without that
            // extension.
            ChatUtil.error("Файл «" + file + ".json» не найден или повреждён");
        }
    }

    private void open(Path path) {
        if (configs().openFolder(path)) {
            ChatUtil.info("Открыто: " + path);
        } else {
            ChatUtil.error("Не удалось открыть " + path);
        }
    }

    @Override
    public String getHudSuffix() {
        // Returns null, meaning no HUD suffix, while the config manager is not yet available.
        return configs() == null ? null : configs().getActiveProfile();
    }
}
